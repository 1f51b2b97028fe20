/*
 * Binds each album cell of a grid: a track-count label, a title-and-year line, and a cover image,
 * plus two tap handlers. The cover is looked for first in the app cache directory, then in the
 * offline media folder. If neither has it and the device is online, Picasso loads it from the
 * network, and a background thread saves it to both places and then refreshes the grid. Tapping
 * the cover opens PlayList for that album and records it in preferences, while tapping the second
 * icon starts playback through DirectPlayAsync. The activity, the row list and the album details
 * are static fields, and one position indexes both list and albumdetails.
 */
package Model;

import Utils.OfflineDownload;
import Utils.YourPreference;

import android.app.Activity;
import android.com.roshan.bilal.ConnectionDetector;
import android.com.roshan.bilal.DirectPlayAsync;
import android.com.roshan.bilal.MainActivity;
import android.com.roshan.bilal.PlayList;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.abuky.bilal.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Because the fields are static, each new adapter replaces the context and list that every
 * instance and every tap handler reads.
 */
public class MainAct extends ArrayAdapter<MainModel> {

    public static Activity context;

    public  static List<MainModel> list;
    /**
     * Replaced from preferences on every getView call; rows read it at the same position as list,
     * so both must hold the same albums in the same order.
     */
    public static ArrayList<AlbumDetail> albumdetails = new ArrayList<AlbumDetail>();

    public static YourPreference yourPreference;
    public static Set<String> tracksWished = null;
    public static Set<String> download = null;
    public static int positions;
    public static File thumbFile;
    private GridView mlist;

    FrameLayout frameLayout;

    public MainAct(Activity context, List<MainModel> list, GridView lisv) {
        super(context, R.layout.sample, list);
        this.context = context;
        this.list = list;
        this.mlist = lisv;
        yourPreference = YourPreference.getInstance(context);
        notifyDataSetChanged();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Album details are re-read for every row, so changes saved to preferences show up on the
        // next bind.
        yourPreference = YourPreference.getInstance(context);
        albumdetails = yourPreference.getDataAlbumDetail("albumdetails");

        View view = convertView;

        // A view is inflated only when none is recycled; its holder keeps the lookups and the
        // label's default pixel size for later bindings.
        if (view == null) {
            LayoutInflater inflator = context.getLayoutInflater();
            view = inflator.inflate(R.layout.sample, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.number = (TextView) view.findViewById(R.id.textViewNumber);
            viewHolder.image = (ImageView) view.findViewById(R.id.imageButtonx);
            viewHolder.play = (ImageView) view.findViewById(R.id.imageButton3x);
            viewHolder.text = (TextView) view.findViewById(R.id.textViewSx);
            // Both play and image2 look up the same id, so they refer to the same ImageView.
            viewHolder.image2 = (ImageView) view.findViewById(R.id.imageButton3x);
            viewHolder.textSize = viewHolder.number.getTextSize();
            view.setTag(viewHolder);
        }
        final ViewHolder holder = (ViewHolder) view.getTag();

        // Resetting the image and cancelling any pending Picasso request stops a recycled row from
        // showing the previous album's cover.
        holder.image.setImageResource(R.drawable.backgroun);
        Picasso.with(context).cancelRequest(holder.image);
        String trackCount = "" + list.get(position).getTot_tracks();
        // The default size is restored first because the three-digit case below shrinks the text,
        // and a recycled view would otherwise keep the smaller size.
        holder.number.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textSize);
        // One-digit counts get a trailing space, so 7 shows as "7 ", while 42 is shown as is and
        // 125 is also drawn at 12 scaled pixels.
        if (trackCount.length() == 1) {
            holder.number.setText("" + list.get(position).getTot_tracks() + " ");
        } else if (trackCount.length() == 2) {
            holder.number.setText("" + list.get(position).getTot_tracks());
        } else if (trackCount.length() == 2) {
            holder.number.setText("" + list.get(position).getTot_tracks());
        } else if (trackCount.length() == 3) {
            holder.number.setText("" + list.get(position).getTot_tracks());
            holder.number.setTextSize(12);
        }


        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 decodes at half the width and half the height, a quarter of the
            // pixels.
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            final File cacheDir = context.getCacheDir();

            // The cache file is keyed by album id, so it still matches when the list order changes.
            final File f = new File(cacheDir, "image" + albumdetails.get(position).getId() + ".jpg");
            Bitmap bitmap = null;

            if (f.exists()) {
                Log.e("MainAct", "Cache image file exist" + f.getAbsolutePath());
                bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
            } else {
                //Check alternative Local Images
                Log.e("MainAct", "Cache image file does not exist");
                final String alid = albumdetails.get(position).getId();
                File mFileDirecotryLocal = new File(OfflineDownload.path);
                // The folder is created before the existence check, so the scan below normally
                // runs.
                OfflineDownload.createOfflineMediaDirectory();
                if (mFileDirecotryLocal.exists()) {
                    Log.e("MainAct", "Local Image Folder exist");
                    // The first file whose path contains "image_" plus the album id is decoded;
                    // for id 7, a path containing image_7 matches.
                    for (int i = 0; i < mFileDirecotryLocal.listFiles().length; i++) {
                        if (mFileDirecotryLocal.listFiles()[i].getAbsolutePath().contains("image_" + alid)) {
                            Log.e("MainAct", "Local file image exist and found " + mFileDirecotryLocal.listFiles()[i].getAbsolutePath());
                            bitmap = BitmapFactory.decodeFile(mFileDirecotryLocal.listFiles()[i].getAbsolutePath(), options);
                            break;
                        }
                    }
                }
            }

            holder.image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


            if (bitmap != null) {
                holder.image.setImageBitmap(bitmap);
            } else {
                // Offline, a row with no local cover just keeps the background drawable.
                if (ConnectionDetector.Isconnected(context)) {
                    // This request shows the list URL in the view, while the target below
                    // separately fetches the album photo so that it can be stored on disk.
                    Picasso.with(context).load(list.get(position).getUrl()).placeholder(R.drawable.backgroun).into(holder.image);
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                            // Picasso calls the target on the main thread, so the JPEG encoding
                            // and file writes are moved to a new thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    //Save Bitmap as Cache file
                                    OfflineDownload.createOfflineMediaDirectory();
                                    File cacheDir = context.getCacheDir();
                                    // The same name as the lookup above, so the next bind finds
                                    // this file and skips the network.
                                    File f = new File(cacheDir, "image" + albumdetails.get(position).getId() + ".jpg");
                                    try {
                                        f.createNewFile();
                                        FileOutputStream ostream = new FileOutputStream(f);
                                        // The bitmap is stored as JPEG at quality 70.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, ostream);
                                        ostream.close();


                                        // The copy goes into the offline folder as image_<id>.jpg,
                                        // which is the name the fallback scan matches, so the
                                        // cover is still found if the cache directory is emptied.
                                        copyCachedImageFile(f, new File(OfflineDownload.path, "image_" + albumdetails.get(position).getId() + ".jpg"));

                                        //Update List View
                                        context.runOnUiThread(new Runnable() {
                                            public void run() {
                                                // Rebinding must happen on the UI thread; it makes
                                                // the visible rows decode the newly written cache
                                                // file.
                                                notifyDataSetChanged();
                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).start();


                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };

                    // Picasso holds a Target weakly, so the image view keeps it until the row is
                    // bound again.
                    holder.image.setTag(target);
                    Picasso.with(context).load(albumdetails.get(position).getAlbum_photo()).placeholder(R.drawable.main1).into(target);
                } else {
                    holder.image.setImageResource(R.drawable.backgroun);
                }

            }


        } catch (Exception e) {
            // Any failure here leaves the placeholder set at the start of the bind.
            e.printStackTrace();
        }
        // For example, an album "Name" from 2010 shows as "Name    2010".
        holder.text.setText(list.get(position).getAlbumName() + "    " + list.get(position).getYear());

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cast below expects the view to hold a BitmapDrawable when it is not null.
                Abstract.albumCover = holder.image.getDrawable();
                if (holder.image.getDrawable() != null) {

                    Abstract.currentTrackImage = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
                }
                yourPreference = YourPreference.getInstance(context);
                yourPreference.saveDataString("nam", albumdetails.get(position).getAlbum_title());

                // Only the digits of the photo address are kept, so "img/45_6.png" is saved as
                // "456".
                String photosaveName = albumdetails.get(position).getAlbum_photo().replaceAll("[^0-9]+", "");
                yourPreference.saveDataString("imag", photosaveName);

                Intent intent = new Intent(context, PlayList.class);
                intent.putExtra("intent", albumdetails.get(position).getId());
                intent.putExtra("album_title", albumdetails.get(position).getAlbum_title());
                intent.putExtra("album_data", albumdetails.get(position));

                try {
                    // The comparison runs before "ids" is overwritten below: opening the same
                    // album twice in a row, with ids compared case-insensitively, stores it as
                    // "recent".
                    if (yourPreference.getData("ids") != null) {

                        if (yourPreference.getData("ids").equalsIgnoreCase(albumdetails.get(position).getId())) {

                            yourPreference.saveDataString("recent", albumdetails.get(position).getId());
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                yourPreference.saveDataString("ids", albumdetails.get(position).getId());
                context.startActivity(intent);
            }
        });
        holder.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler relies on yourPreference having been set by the constructor or by
                // getView.
                yourPreference.saveDataString("nam", albumdetails.get(position).getAlbum_title());

                String photosaveName = albumdetails.get(position).getAlbum_photo().replaceAll("[^0-9]+", "");
                yourPreference.saveDataString("imag", photosaveName);


                // The shared playlist is emptied before the task for this album id is started.
                MainActivity.music = 0;
                if (MainActivity.plaListDetai != null) {
                    MainActivity.plaListDetai.clear();
                }
                // The task gets the static activity, which is the one passed to the most recently
                // built adapter.
                new DirectPlayAsync(albumdetails.get(position).getId(), MainAct.context).execute();
            }
        });

        return view;
    }


    /**
     * Copies the whole file by channel transfer; the destination is replaced. Both channels are
     * closed even if opening the destination throws.
     */
    void copyCachedImageFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;
        // The source is opened before the try block, so a failure here throws before either
        // channel exists.
        source = new FileInputStream(sourceFile).getChannel();
        try {
            destination = new FileOutputStream(destFile).getChannel();
            // A single transfer from offset 0 covers the source's full size at the time of the
            // call.
            source.transferTo(0, source.size(), destination);
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }


    /**
     * One holder is created per inflated row and stored as the view's tag, so recycled views skip
     * the findViewById lookups.
     */
    static class ViewHolder {
        protected ImageView image;
        protected ImageView play;
        protected ImageView image2;
        protected TextView text;
        protected TextView number;
        /**
         * Stored in pixels by getTextSize and restored with COMPLEX_UNIT_PX, so the size survives
         * the round trip unchanged.
         */
        protected float textSize;

    }
}
