/*
 * Quality event live_stream_playerlog, marked real-time, with one string field for each value of a
 * player-log entry. LiveTrackers.sendPlayerLog fills and sends one of these per entry, converting
 * numbers and flags to strings.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 语聊直播PlayerLog实时埋点
 */
@Track(md_eid = "live_stream_playerlog", md_etype = LogType.Quality, isCarryPathInfo = false, isRealTime = true)
public class TrackLiveStreamPlayerLog implements ProguardKeep {

      public String live_id = "";	//直播流id
      /**
       * Filled from RoomManager's creator id, and left as "" when there is no creator.
       */
      public String live_uid = "";
    public String live_type = "";
  public String bitrate		= "";
  public String buf_d		= "";
  public String buf_t		= "";
  public String connect		= "";
  public String domain		= "";
  public String height		= "";
  public String width		= "";
  /**
   * sendPlayerLog always sets this to "".
   */
  public String cip		    = "";
  public String optimize	= "";
  public String server		= "";
  public String start_time	= "";
  public String end_time	= "";
  public String status		= "";
  public String pz_buff		= "";
  public String pz_diff		= "";
  public String stream_type = "";
  public String enter = "";
  public String action = "";
  public String player_buff = "";
  /**
   * sendPlayerLog does not set pk_fighting or pk_status, so they stay as empty strings.
   */
  public String pk_fighting = "";
  public String pk_status = "";
  public String custom = "";
}
