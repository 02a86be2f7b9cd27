/*
 * Serializable wrapper around one AccoTrackModel plus a match value and a creation time; its
 * identity is the track's id.
 */
package com.quavatro.cyvozo.entity.acco;


import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoTrackModel;
import java.io.Serializable;

public class AccoModel implements Serializable{
    
    private static final long serialVersionUID = 1L;
    public int match;
    public long createTime;
    public AccoTrackModel track;

    public AccoModel() {

    }

    /**
     * Two models are equal only when both tracks are non-null and share an id; two models with
     * null tracks differ unless they are the same instance.
     */
    @Override
    public boolean equals(Object o) {
        if(o == this){
            return true;
        }

        if(! (o instanceof AccoModel)){
            return false;
        }
        
        AccoModel am = (AccoModel)o;

        if(am.track != null && this.track != null){
            if(am.track.id == this.track.id){
                
                return true;
            }
        }

        return false;
    }
    
    /**
     * Returns the track id, so models that are equal above hash alike; with no track it falls back
     * to identity hashing.
     */
    @Override
    public int hashCode() {
        
        if(this.track != null){
            return this.track.id;
        }
        
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "AccoModel [match=" + match + ", createTime=" + createTime + ", track=" + track + "]";
    }
    
    
}
