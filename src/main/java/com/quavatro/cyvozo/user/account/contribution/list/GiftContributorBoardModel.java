/*
 * Plain bean with private fields and matching getters and setters for one contributor's board
 * entry: contribution, hide, is_new, num, rank, rank_diff and uid as ints, plus a UserModel.
 */
package com.quavatro.cyvozo.user.account.contribution.list;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class GiftContributorBoardModel extends BaseModel {
	/**
	 * No field has an initializer, so an entry filled with no data reads 0 for every int and null
	 * for user.
	 */
	private int contribution;
	private int hide;
	private int is_new;
	private int num;
	private int rank;
	private int rank_diff;
	private int uid;
	private UserModel user;

	public int getContribution() {
		return contribution;
	}

	public int getHide() {
		return hide;
	}

	public int getIs_new() {
		return is_new;
	}

	public int getNum() {
		return num;
	}

	public int getRank() {
		return rank;
	}

	public int getRank_diff() {
		return rank_diff;
	}

	public int getUid() {
		return uid;
	}

	public UserModel getUser() {
		return user;
	}

	public void setContribution(int contribution) {
		this.contribution = contribution;
	}

	public void setHide(int hide) {
		this.hide = hide;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setRank_diff(int rank_diff) {
		this.rank_diff = rank_diff;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUser(UserModel user) {
		this.user = user;
	}

}
