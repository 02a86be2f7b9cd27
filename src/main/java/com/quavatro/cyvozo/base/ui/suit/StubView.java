package com.quavatro.cyvozo.base.ui.suit;

/**
 * Lets a view hold the CyvoZoBaseView that contains it.
 */
public interface StubView {
	void setParentView(CyvoZoBaseView view);
	CyvoZoBaseView getParentView();
}
