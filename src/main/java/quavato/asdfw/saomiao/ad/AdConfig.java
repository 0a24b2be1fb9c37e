/*
 * Holds only static state, so there is nothing to create; adEnabled is public and mutable at run
 * time.
 */
package quavato.asdfw.saomiao.ad;

/** Plain static settings: platform "1" and ads off. No ad network is called. */
public class AdConfig {
    public static boolean adEnabled = false;

    public static String getPlatform() {
        return "1";
    }
}
