package com.quavatro.cyvozo.business.audio.base;

/**
 * Lets a view record the CyvoZoBaseView it is nested in.
 */
public interface StubView {
    public void setParentView(CyvoZoBaseView view);

    public CyvoZoBaseView getParentView();
}
