/*
 * Formats millisecond durations as minutes and zero-padded seconds.
 */
package app.util2;

@Deprecated
public class TimeFormat {
    @Deprecated
    public static String formatDuration(int duration){
        String time="0:00";
        if(duration!=0) {
            // 125000 ms gives 2 minutes and 5 seconds, printed as 2:05; minutes are not wrapped
            // into hours, so one hour prints as 60:00.
            time =duration / 1000/60+":";
            int seconds =duration %60000/1000;
            if (seconds < 10) {
                time += "0" + seconds;
            } else {
                time += seconds;
            }
        }
        return time;
    }
    public static String  formatDurationMs(long d){
        if(d==0)return "0:00";
        // Values outside the int range wrap around in this cast.
        int duration =(int) d;
       return formatDuration(duration);
    }
}
