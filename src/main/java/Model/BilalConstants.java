package Model;

import java.util.ArrayList;

/** Every track the album screen has loaded from the server. */
public class BilalConstants {
    /**
     * Not final, so any class may replace this shared list as well as clear or fill it.
     */
    public static ArrayList<PlayListyDetail> playListyDetails = new ArrayList<PlayListyDetail>();
}
