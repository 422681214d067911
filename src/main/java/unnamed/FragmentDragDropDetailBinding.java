/*
 * Holds direct references to the views of the drag-and-drop detail layout, so callers can use them
 * without repeated lookups. inflate creates the layout from LayoutIds.fragment_drag_drop_detail,
 * optionally adds it to a parent and then calls bind. bind looks up each required child under the
 * root and passes the results to the private constructor, which only stores them. If any lookup
 * returns null, bind stops there and throws a NullPointerException naming the missing resource, so
 * a binding is either complete or never created.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.like.LikeButton;
import com.wang.avi.AVLoadingIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;

import eu.gsottbauer.equalizerview.EqualizerView;

public final class FragmentDragDropDetailBinding implements LayoutBinding {
    /**
     * The inflated root, kept private and exposed through getRoot; it is the same object stored in
     * mainDrag.
     */
    private final RelativeLayout rootView;

    /**
     * Each public final field is set once by the constructor and keeps pointing at its view inside
     * rootView for the life of the binding.
     */
    public final ImageView btnClose;

    public final ImageView btnFacebook;

    /**
     * Typed as LikeButton, so the view with ID btn_favorite must be that class or a subclass, or
     * bind fails on the cast.
     */
    public final LikeButton btnFavorite;

    public final ImageView btnInstagram;

    public final ImageView btnNext;

    public final ImageView btnPrev;

    public final ImageView btnShare;

    public final ImageView btnTwitter;

    public final ImageView btnWebsite;

    public final EqualizerView equalizer;

    public final FloatingActionButton fbPlay;

    public final ImageView imgBgDragDrop;

    public final ImageView imgOverlay;

    public final ImageView imgPlaySong;

    public final ImageView imgVolumeMax;

    public final ImageView imgVolumeOff;

    public final LinearLayout layoutAction;

    public final RelativeLayout layoutActionBarPlayer;

    public final LinearLayout layoutContent;

    public final RelativeLayout layoutControl;

    /**
     * Refers to the root view itself rather than a child found by ID, so it is identical to what
     * getRoot returns.
     */
    public final RelativeLayout mainDrag;

    public final MaterialRippleLayout layoutFacebook;

    public final RelativeLayout layoutImg;

    public final LinearLayout layoutInfoPlay;

    public final MaterialRippleLayout layoutInstagram;

    public final MaterialRippleLayout layoutShare;

    public final MaterialRippleLayout layoutTwitter;

    public final RelativeLayout layoutVolume;

    public final MaterialRippleLayout layoutWebsite;

    /**
     * Filled from the view whose ID is play_progressBar1; the field name drops the suffix.
     */
    public final AVLoadingIndicatorView playProgressBar;

    /**
     * Filled from the view whose ID is seekBar1.
     */
    public final IndicatorSeekBar seekBar;

    public final TextView tvBitrate;

    public final TextView tvDragSinger;

    public final TextView tvDragSong;

    public final TextView tvPercent;

    public final TextView tvSleepTimer;

    public final TextView tvTitleDragDrop;

    /**
     * Private, so instances come only from bind after all thirty-six lookups have succeeded. Many
     * parameters share a type, such as the long run of ImageViews, so arguments swapped at the
     * call site would still compile and store the wrong views.
     */
    private FragmentDragDropDetailBinding(RelativeLayout rootView,
                                          ImageView btnClose, ImageView btnFacebook,
                                          LikeButton btnFavorite, ImageView btnInstagram,
                                          ImageView btnNext, ImageView btnPrev,
                                          ImageView btnShare, ImageView btnTwitter,
                                          ImageView btnWebsite, EqualizerView equalizer,
                                          FloatingActionButton fbPlay, ImageView imgBgDragDrop,
                                          ImageView imgOverlay, ImageView imgPlaySong,
                                          ImageView imgVolumeMax, ImageView imgVolumeOff,
                                          LinearLayout layoutAction,
                                          RelativeLayout layoutActionBarPlayer,
                                          LinearLayout layoutContent,
                                          RelativeLayout layoutControl,
                                          RelativeLayout mainDrag,
                                          MaterialRippleLayout layoutFacebook,
                                          RelativeLayout layoutImg,
                                          LinearLayout layoutInfoPlay,
                                          MaterialRippleLayout layoutInstagram,
                                          MaterialRippleLayout layoutShare,
                                          MaterialRippleLayout layoutTwitter,
                                          RelativeLayout layoutVolume,
                                          MaterialRippleLayout layoutWebsite,
                                          AVLoadingIndicatorView playProgressBar,
                                          IndicatorSeekBar seekBar,
                                          TextView tvBitrate, TextView tvDragSinger,
                                          TextView tvDragSong, TextView tvPercent,
                                          TextView tvSleepTimer, TextView tvTitleDragDrop) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnFacebook = btnFacebook;
        this.btnFavorite = btnFavorite;
        this.btnInstagram = btnInstagram;
        this.btnNext = btnNext;
        this.btnPrev = btnPrev;
        this.btnShare = btnShare;
        this.btnTwitter = btnTwitter;
        this.btnWebsite = btnWebsite;
        this.equalizer = equalizer;
        this.fbPlay = fbPlay;
        this.imgBgDragDrop = imgBgDragDrop;
        this.imgOverlay = imgOverlay;
        this.imgPlaySong = imgPlaySong;
        this.imgVolumeMax = imgVolumeMax;
        this.imgVolumeOff = imgVolumeOff;
        this.layoutAction = layoutAction;
        this.layoutActionBarPlayer = layoutActionBarPlayer;
        this.layoutContent = layoutContent;
        this.layoutControl = layoutControl;
        this.mainDrag = mainDrag;
        this.layoutFacebook = layoutFacebook;
        this.layoutImg = layoutImg;
        this.layoutInfoPlay = layoutInfoPlay;
        this.layoutInstagram = layoutInstagram;
        this.layoutShare = layoutShare;
        this.layoutTwitter = layoutTwitter;
        this.layoutVolume = layoutVolume;
        this.layoutWebsite = layoutWebsite;
        this.playProgressBar = playProgressBar;
        this.seekBar = seekBar;
        this.tvBitrate = tvBitrate;
        this.tvDragSinger = tvDragSinger;
        this.tvDragSong = tvDragSong;
        this.tvPercent = tvPercent;
        this.tvSleepTimer = tvSleepTimer;
        this.tvTitleDragDrop = tvTitleDragDrop;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FragmentDragDropDetailBinding inflate(LayoutInflater inflater,
                                                        ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the call returns the layout's own root rather than
        // parent; parent is still passed so the root gets layout parameters generated for it.
        View root = inflater.inflate(LayoutIds.fragment_drag_drop_detail, parent, false);
        // With attachToParent true, parent must be non-null or addView throws. The root is added
        // before bind runs, so if bind then throws, the root stays in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // All lookups happen in bind, so inflate and a direct bind on the same view tree give
        // equal bindings.
        return bind(root);
    }

    /**
     * Every listed view is required and none is optional. Because only the first missing view is
     * reported, the order of the lookups decides which ID appears in the message when several are
     * absent.
     */
    public static FragmentDragDropDetailBinding bind(View rootView) {
        // Set before each lookup, so after a break it still holds the ID that failed.
        int id;
        // A successful pass returns from inside this labeled block, so only a break reaches the
        // code after it.
        missingId:
        {
            id = ViewIds.btn_close;
            // The cast is checked only at run time: a view with the right ID but another class
            // fails here with ClassCastException, not with the missing-view message. A null result
            // passes the cast and is caught by the check below.
            ImageView btnClose = (ImageView) ViewLookup.findChildViewById(rootView, id);
            // Breaking out at once means no later view is searched once one is missing.
            if (btnClose == null) {
                break missingId;
            }

            id = ViewIds.btn_facebook;
            ImageView btnFacebook = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (btnFacebook == null) {
                break missingId;
            }

            id = ViewIds.btn_favorite;
            LikeButton btnFavorite = (LikeButton) ViewLookup.findChildViewById(rootView, id);
            if (btnFavorite == null) {
                break missingId;
            }

            id = ViewIds.btn_instagram;
            ImageView btnInstagram = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (btnInstagram == null) {
                break missingId;
            }

            id = ViewIds.btn_next;
            ImageView btnNext = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = ViewIds.btn_prev;
            ImageView btnPrev = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (btnPrev == null) {
                break missingId;
            }

            id = ViewIds.btn_share;
            ImageView btnShare = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = ViewIds.btn_twitter;
            ImageView btnTwitter = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (btnTwitter == null) {
                break missingId;
            }

            id = ViewIds.btn_website;
            ImageView btnWebsite = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (btnWebsite == null) {
                break missingId;
            }

            id = ViewIds.equalizer;
            // The view with ID equalizer must be an EqualizerView or a subclass for this cast to
            // succeed.
            EqualizerView equalizer = (EqualizerView) ViewLookup.findChildViewById(rootView, id);
            if (equalizer == null) {
                break missingId;
            }

            id = ViewIds.fb_play;
            // fb_play has to be a FloatingActionButton here, not a plain ImageView like the other
            // buttons.
            FloatingActionButton fbPlay = (FloatingActionButton) ViewLookup.findChildViewById(rootView, id);
            if (fbPlay == null) {
                break missingId;
            }

            id = ViewIds.img_bg_drag_drop;
            ImageView imgBgDragDrop = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (imgBgDragDrop == null) {
                break missingId;
            }

            id = ViewIds.img_overlay;
            ImageView imgOverlay = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (imgOverlay == null) {
                break missingId;
            }

            id = ViewIds.img_play_song;
            ImageView imgPlaySong = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (imgPlaySong == null) {
                break missingId;
            }

            id = ViewIds.img_volume_max;
            ImageView imgVolumeMax = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (imgVolumeMax == null) {
                break missingId;
            }

            id = ViewIds.img_volume_off;
            ImageView imgVolumeOff = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (imgVolumeOff == null) {
                break missingId;
            }

            id = ViewIds.layout_action;
            LinearLayout layoutAction = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
            if (layoutAction == null) {
                break missingId;
            }

            id = ViewIds.layout_action_bar_player;
            RelativeLayout layoutActionBarPlayer = (RelativeLayout) ViewLookup.findChildViewById(rootView, id);
            if (layoutActionBarPlayer == null) {
                break missingId;
            }

            id = ViewIds.layout_content;
            LinearLayout layoutContent = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = ViewIds.layout_control;
            RelativeLayout layoutControl = (RelativeLayout) ViewLookup.findChildViewById(rootView, id);
            if (layoutControl == null) {
                break missingId;
            }

            // No lookup and no null check here: the root itself is used, so this cast also
            // requires the layout's root to be a RelativeLayout, which the constructor call relies
            // on as well.
            RelativeLayout mainDrag = (RelativeLayout) rootView;

            id = ViewIds.layout_facebook;
            // Besides the btn_facebook ImageView found earlier, a separate layout_facebook view of
            // type MaterialRippleLayout is required; the same pairing holds for instagram, share,
            // twitter and website, and a missing member of either pair aborts the bind.
            MaterialRippleLayout layoutFacebook = (MaterialRippleLayout) ViewLookup.findChildViewById(rootView, id);
            if (layoutFacebook == null) {
                break missingId;
            }

            id = ViewIds.layout_img;
            RelativeLayout layoutImg = (RelativeLayout) ViewLookup.findChildViewById(rootView, id);
            if (layoutImg == null) {
                break missingId;
            }

            id = ViewIds.layout_info_play;
            LinearLayout layoutInfoPlay = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
            if (layoutInfoPlay == null) {
                break missingId;
            }

            id = ViewIds.layout_instagram;
            MaterialRippleLayout layoutInstagram = (MaterialRippleLayout) ViewLookup.findChildViewById(rootView, id);
            if (layoutInstagram == null) {
                break missingId;
            }

            id = ViewIds.layout_share;
            MaterialRippleLayout layoutShare = (MaterialRippleLayout) ViewLookup.findChildViewById(rootView, id);
            if (layoutShare == null) {
                break missingId;
            }

            id = ViewIds.layout_twitter;
            MaterialRippleLayout layoutTwitter = (MaterialRippleLayout) ViewLookup.findChildViewById(rootView, id);
            if (layoutTwitter == null) {
                break missingId;
            }

            id = ViewIds.layout_volume;
            RelativeLayout layoutVolume = (RelativeLayout) ViewLookup.findChildViewById(rootView, id);
            if (layoutVolume == null) {
                break missingId;
            }

            id = ViewIds.layout_website;
            MaterialRippleLayout layoutWebsite = (MaterialRippleLayout) ViewLookup.findChildViewById(rootView, id);
            if (layoutWebsite == null) {
                break missingId;
            }

            // The resource name is play_progressBar1, so a missing-view message for this lookup
            // names that and not playProgressBar.
            id = ViewIds.play_progressBar1;
            AVLoadingIndicatorView playProgressBar = (AVLoadingIndicatorView) ViewLookup.findChildViewById(rootView, id);
            if (playProgressBar == null) {
                break missingId;
            }

            // The message for this lookup would name seekBar1 in the same way.
            id = ViewIds.seekBar1;
            IndicatorSeekBar seekBar = (IndicatorSeekBar) ViewLookup.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = ViewIds.tv_bitrate;
            TextView tvBitrate = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (tvBitrate == null) {
                break missingId;
            }

            id = ViewIds.tv_drag_singer;
            TextView tvDragSinger = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (tvDragSinger == null) {
                break missingId;
            }

            id = ViewIds.tv_drag_song;
            TextView tvDragSong = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (tvDragSong == null) {
                break missingId;
            }

            id = ViewIds.tv_percent;
            TextView tvPercent = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (tvPercent == null) {
                break missingId;
            }

            id = ViewIds.tv_sleep_timer;
            TextView tvSleepTimer = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (tvSleepTimer == null) {
                break missingId;
            }

            id = ViewIds.tv_title_drag_drop;
            // Last required lookup; getting past it means every one of the thirty-six children was
            // found.
            TextView tvTitleDragDrop = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (tvTitleDragDrop == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter list exactly, with mainDrag in
            // the slot after layoutControl and rootView cast again for the first slot.
            return new FragmentDragDropDetailBinding((RelativeLayout) rootView, btnClose, btnFacebook,
                    btnFavorite, btnInstagram, btnNext, btnPrev, btnShare, btnTwitter, btnWebsite,
                    equalizer, fbPlay, imgBgDragDrop, imgOverlay, imgPlaySong, imgVolumeMax, imgVolumeOff,
                    layoutAction, layoutActionBarPlayer, layoutContent, layoutControl, mainDrag,
                    layoutFacebook, layoutImg, layoutInfoPlay, layoutInstagram, layoutShare,
                    layoutTwitter, layoutVolume, layoutWebsite, playProgressBar, seekBar, tvBitrate,
                    tvDragSinger, tvDragSong, tvPercent, tvSleepTimer, tvTitleDragDrop);
        }
        // getResourceName gives the full name in package:type/entry form, for example ending in
        // id/tv_bitrate when that view is absent, and throws Resources.NotFoundException for an ID
        // the resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, means callers never receive a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
