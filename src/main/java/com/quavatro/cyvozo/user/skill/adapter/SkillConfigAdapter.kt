/*
 * Builds the list of skill cards shown against the skill configs: the user's own cards come first,
 * followed by a placeholder for each config the user has no card for. It also keeps one card
 * marked as order-top and recorded in selectedCard, either chosen by selectTopCard or defaulted to
 * the first card when sort mode is turned on.
 */
package com.quavatro.cyvozo.user.skill.adapter

import com.quavatro.cyvozo.user.skill.model.SkillCardConfigModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel

class SkillConfigAdapter(listener: ((index: Int, total: Int, card: UserSkillCardModel?) -> Unit)? = null) : UserSkillCardAdapter(listener) {

    private var configs: List<SkillCardConfigModel.Data>? = null

    var selectedCard: UserSkillCardModel? = null
        private set

    private var cards: ArrayList<UserSkillCardModel> = arrayListOf()

    fun selectTopCard(index: Int) {
        val total = data.size
        if (index < 0 || total <= index){
            return
        }
        val card = data[index]
        // Only cards whose status is 2 can be chosen; an out-of-range index or any other card
        // leaves the current choice as it is.
        if (card.status != 2) {
            return
        }
        for(card in data) {
            card.isOrderTop = false
        }
        selectedCard = data[index].apply { isOrderTop = true }
        notifyDataSetChanged()
    }

    fun mergeCards(configs: List<SkillCardConfigModel.Data>, userSkillCards: List<UserSkillCardModel>) {
        this.configs = configs
        val cards = arrayListOf<UserSkillCardModel>()

        val configMap = linkedMapOf<Int, SkillCardConfigModel.Data>()
        val cardMap = hashMapOf<Int, UserSkillCardModel>()

        configs.forEach {
            configMap.put(it.id, it)
        }
        userSkillCards.forEach {
            it.isSelf = true
            // Cards are matched to configs by id; a card whose id has no config gets a null
            // config.
            it.skillCardConfig = configMap[it.id]
            cardMap.put(it.id, it)
            cards.add(it)
        }
        // configs the user has no card for are shown as placeholders
        configs.forEach {
            if (!cardMap.containsKey(it.id)) {
                val placeHolder = it.config2placeholder()
                placeHolder.isSelf = true
                cards.add(placeHolder)
            }
        }

        this.cards = cards
        setData(cards)
    }

    fun updateUserCards(userSkilCards: List<UserSkillCardModel>?) {
        if (userSkilCards.isNullOrEmpty()) {
            return
        }

        // Re-merges with the configs from the last mergeCards call, or with none if it was never
        // called; a null or empty list keeps the current cards.
        mergeCards(this.configs ?: emptyList(), userSkilCards)
    }

    fun setSortMode(sortMode: Boolean) {
        val allData = data
        allData.forEach {
            it.isSortMode = sortMode
            it.isOrderTop = false
        }
        if (allData.isNotEmpty() && sortMode) {
            selectedCard = data[0].apply { isOrderTop = true }
        }
        notifyDataSetChanged()
    }
}
