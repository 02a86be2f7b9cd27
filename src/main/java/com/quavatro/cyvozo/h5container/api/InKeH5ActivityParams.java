/*
 * Carries the settings for opening an H5 page in an activity: a title and two flags, both false
 * until set. These sit on top of the fields inherited from InKeH5Params.
 */
package com.quavatro.cyvozo.h5container.api;

public class InKeH5ActivityParams extends InKeH5Params{

    private String title;
    private boolean isVasSonicControl = false;
    private boolean isDisableSwipe = false;
    
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }

    
    
    
    
    public boolean isVasSonicControl() {
        return isVasSonicControl;
    }

    
    /**
     * Despite its name, this setter writes the same flag that isVasSonicControl() reads.
     */
    public void setIsVasSonicUrl(boolean isVasSonicControl) {
        this.isVasSonicControl = isVasSonicControl;
    }

    
    
    public boolean isDisableSwipe() {
        return isDisableSwipe;
    }

    
    public void setDisableSwipe(boolean disableSwipe) {
        this.isDisableSwipe = disableSwipe;
    }
    
}
