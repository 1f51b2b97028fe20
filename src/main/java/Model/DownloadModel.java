package Model;

/** A downloaded track as read back from the "downSong" preference. */
public class DownloadModel extends WishListDetail {
}
