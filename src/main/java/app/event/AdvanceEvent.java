package app.event;

/**
 * 歌曲播放完毕
 * 播放下一首
 */

public class AdvanceEvent {
}
