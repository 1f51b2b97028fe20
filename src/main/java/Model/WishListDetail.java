package Model;

/** A track kept in the wish list or the downloads list; it has the same fields as a playlist row. */
public class WishListDetail extends PlayListyDetail {
}
