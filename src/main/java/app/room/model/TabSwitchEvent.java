package app.room.model;

/**
 * EventBus event asking the main page to switch to a tab, optionally to a sub tab and category.
 */
public class TabSwitchEvent {
    public int tab;
    public int subTab;
    public String category;

    public TabSwitchEvent(int tab) {
        this.tab = tab;
    }

    public TabSwitchEvent(int tab, int subTab, String category) {
        this.tab = tab;
        this.subTab = subTab;
        this.category = category;
    }
}
