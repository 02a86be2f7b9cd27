/*
 * Resource descriptor read by the download manager. type 6 selects the svga folder, and zipUrl is
 * both the download source and, once encoded, the file name.
 */
package spine.gift.extra;

public class BaseGiftExtraModel {

    public int type;
    public String zipUrl;
    public String md5;

    @Override
    public String toString() {
        return "BaseGiftExtraModel{" +
                "type=" + type +
                ", zip_url='" + zipUrl + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
