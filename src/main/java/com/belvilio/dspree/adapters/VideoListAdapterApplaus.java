/*
 * Shows a list of products as rows of an image and a title, and routes taps on the image. For each
 * row, onBindViewHolder takes the display fields from the product's locale data or, failing that,
 * its details data. It builds an image URL, a size and a placeholder from the adapter's banner
 * type and loads the image with Glide. A tap on a bundle opens MovieGroupApplausActivity, a tap on
 * an item opens its link, and any other tap builds a MovieModel for the listener after saving the
 * product's locales to shared preferences. Unless the see-all flag is set, the list shows at most
 * ten rows.
 */
package com.belvilio.dspree.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvilio.Model.MovieModel;
import com.belvilio.data.movies_applaus.Cast;
import com.belvilio.data.movies_applaus.Crew;
import com.belvilio.data.movies_applaus.Datum;
import com.belvilio.data.movies_applaus.DetailsData;
import com.belvilio.data.movies_applaus.LocaleData;
import com.belvilio.data.movies_applaus.Product;
import com.belvilio.dspree.MovieGroupApplausActivity;
import com.belvilio.dspree.R;
import com.belvilio.utils.AppUtils;
import com.belvilio.utils.FontUtils;
import com.belvilio.utils.IProductItemClick;
import com.belvilio.utils.RoundedCornersTransformation;
import com.belvilio.utils.TextColorUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * adapter for recycler view to show a video list group
 */
public class VideoListAdapterApplaus extends RecyclerView.Adapter<VideoListAdapterApplaus.MyViewHolder> {

    /**
     * Used for resources, Glide, shared preferences and starting link intents; the inner view
     * holder also reads it for its font.
     */
    private Context context;
    /**
     * Needed for the jumbotron width from its window metrics and for starting the group activity,
     * so it must be non-null in those cases.
     */
    Activity activity;

    Datum datum;
    /**
     * Kept as the reference passed in and read directly by getItemCount and onBindViewHolder, so
     * changes to it need a RecyclerView notify call.
     */
    private List<Product> productList;
    /**
     * Chooses the image size, URL and placeholder for every row; any unlisted value takes the
     * portrait poster path, and a null value would throw when the switch runs.
     */
    private String bannerType;
    /**
     * When true, getItemCount shows the whole list instead of capping it at
     * MAX_ONE_LIST_ITEM_SIZE.
     */
    boolean isSeeAllDetails;
    /**
     * Not used for drawing here; it is passed unchanged into each MovieModel.
     */
    private String color;
    //define max limit
    private final int MAX_ONE_LIST_ITEM_SIZE = 10;
    /**
     * Receives the MovieModel on non-bundle, non-item taps; it may be null, which the click
     * handler checks.
     */
    IProductItemClick listener;

    public VideoListAdapterApplaus(Context context,
                                   List<Product> groupList,
                                   String bannerType,
                                   String color,
                                   Activity activity,
                                   Datum datum,
                                   IProductItemClick listener,
                                   boolean isSeeAllDetails) {
        this.context = context;
        this.productList = groupList;
        this.bannerType = bannerType;
        this.color = color;
        this.activity = activity;
        this.datum = datum;
        this.listener = listener;
        this.isSeeAllDetails = isSeeAllDetails;
    }
    /**
     * Inflates without attaching to the parent (false) because RecyclerView adds the view itself;
     * the listener is handed to each holder.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {



        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewitem, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(view, listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // The fields start as empty strings or zero so that missing values never turn into "null"
        // inside the image URL or title.
        Product product = productList.get(i);
        String banner = "";
        String link = "";
        String title = "";
        String poster = "";
        String jumbotron = "";
        String synopsis ="";
        int videoId = 0;
        Integer language = 0;
        // Locale data takes precedence over details data, and only the details branch fills in
        // link, so products with locales keep an empty link. Each field is copied only when
        // non-null and otherwise keeps its default.
        if (product.getLocales() != null) {
            LocaleData localeData = AppUtils.getDefaultApplausLocaleData(product.getLocales());

            if(localeData.getBanner() != null){
                banner = localeData.getBanner();
            }
            if(localeData.getPoster() != null){
                poster = localeData.getPoster();
            }
            if(localeData.getJumbotron() != null){
                // The cast succeeds only if the locale's jumbotron value is a String at runtime;
                // otherwise a ClassCastException is thrown.
                jumbotron = (String) localeData.getJumbotron();
            }
            if(localeData.getVideoId() != null){
                videoId = localeData.getVideoId();
            }
            if(localeData.getTitle() != null){
                title = localeData.getTitle();
            }
            if(localeData.getSynopsis() != null){
                synopsis = localeData.getSynopsis();
            }
            if(localeData.getLanguage() != null){
                language = localeData.getLanguage();
            }
        } else {
            if (product.getDetails() != null) {
                DetailsData localeData = AppUtils.getDefaultApplausDetailsData(product.getDetails());
                if(localeData.getBanner() != null){
                    banner = localeData.getBanner();
                }
                if(localeData.getPoster() != null){
                    poster = localeData.getPoster();
                }
                if(localeData.getJumbotron() != null){
                    jumbotron = localeData.getJumbotron();
                }
                if(localeData.getVideoId() != null){
                    videoId = localeData.getVideoId();
                }
                if(localeData.getTitle() != null){
                    title = localeData.getTitle();
                }
                if(localeData.getSynopsis() != null){
                    synopsis = localeData.getSynopsis();
                }
                if(localeData.getLanguage() != null){
                    language = localeData.getLanguage();
                }
                if(localeData.getLink() != null){
                    link = localeData.getLink();
                }
            }
        }

        //load image tag
        int width;
        int height;
        String imgUrl;

        int drawableId;
        // Three cases share the 350x225 banner size and URL. "nettkino" uses 420x300. "jumbotron"
        // has no size in its query, takes the full screen width and a fixed height of 360 px. The
        // default case uses the poster at 200x300 with a portrait placeholder.
        final Resources r = context.getResources();
        switch (bannerType) {
            case "banner_media":
                // getDimension returns pixels as a float, which the cast truncates.
                width = (int) r.getDimension(R.dimen.video_thumbnail_banner_media_width);
                height = (int) r.getDimension(R.dimen.video_thumbnail_banner_media_height);
                imgUrl = "https://images.example/" + banner + "?w=350" + "&h=225&fit=crop&auto=format&q=60";
                drawableId = R.drawable.defaulticon_landscape;
                break;
            case "product_banner":
                width = (int) r.getDimension(R.dimen.video_thumbnail_banner_media_width);
                height = (int) r.getDimension(R.dimen.video_thumbnail_banner_media_height);
                imgUrl = "https://images.example/" + banner + "?w=350" + "&h=225&fit=crop&auto=format&q=60";
                drawableId = R.drawable.defaulticon_landscape;
                break;
            case "product":
                width = (int) r.getDimension(R.dimen.video_thumbnail_banner_media_width);
                height = (int) r.getDimension(R.dimen.video_thumbnail_banner_media_height);
                imgUrl = "https://images.example/" + banner + "?w=350" + "&h=225&fit=crop&auto=format&q=60";
                drawableId = R.drawable.defaulticon_landscape;
                break;
            case "nettkino":
                width = (int) r.getDimension(R.dimen.video_thumbnail_nettkino_width);
                height = (int) r.getDimension(R.dimen.video_thumbnail_nettkino_height);
                imgUrl = "https://images.example/" + banner + "?w=420" + "&h=300&fit=crop&auto=format&q=60";
                drawableId = R.drawable.defaulticon_landscape;
                break;
            case "jumbotron":
                imgUrl = "https://images.example/" + jumbotron + "?fit=crop&auto=format&q=60";
                // The width comes from the activity's default display, so it follows the current
                // screen width in pixels.
                DisplayMetrics displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                width = displaymetrics.widthPixels;
                height = 360;
                drawableId = R.drawable.defaulticon_jumbtorn;
                break;
            default:
                width = (int) r.getDimension(R.dimen.video_thumbnail_others_width);
                height = (int) r.getDimension(R.dimen.video_thumbnail_others_height);
                imgUrl = "https://images.example/" + poster + "?w=200" + "&h=300&fit=crop&auto=format&q=60";
                drawableId = R.drawable.defaulticon_potrait;
                break;

        }

        // The placeholder stays until the download finishes, and the loaded image cross-fades in
        // with rounded corners.
        Glide.with(context)
                .load(imgUrl)
                .placeholder(drawableId)
                .crossFade()
                .bitmapTransform(new RoundedCornersTransformation(context, 1, 1))
                .into(myViewHolder.image);

        Log.e(this.getClass().getName(), "ImageUrl: " + imgUrl);

        // The size is set on every bind, replacing whatever the layout file gave the image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        myViewHolder.image.setLayoutParams(layoutParams);
        // Falls back to the product's own title when neither locale nor details data supplied one.
        if (title == null || title.equals("")) {
            title = product.getTitle();
        }

        myViewHolder.title.setText(title);
        AppUtils.setTypeFace(myViewHolder.title,context,"Lato-Medium");
        myViewHolder.title.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        // Copies into final locals so the anonymous click listener can capture them.
        final String finalTitle = title;
        final String finalBanner = banner;
        final String finalLink = link;
        final int finalVideoId = videoId;
        final String finalSynoposys = synopsis;
        final String finalPoster = poster;
        final Integer finalLanguage = language;
        // A new listener is set on each bind, replacing the one from the row this recycled holder
        // showed before, so a tap always acts on the current product. Only the image responds to
        // taps, not the title.
        myViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getType must be non-null here, or the equals call throws.
                if(product.getType().equals("bundle")){

                    Intent mainDetailsIntent = new Intent(activity, MovieGroupApplausActivity.class);
                    Bundle bundle = new Bundle();
                    // Stores the resolved banner on the product before it is parcelled, so the
                    // next screen receives it with the product.
                    product.setBanner(finalBanner);
                    bundle.putParcelable("product", product);
                    mainDetailsIntent.putExtras(bundle);
                    activity.startActivity(mainDetailsIntent);



                }else if(product.getType().equals("item")){
                    // Items without a link ignore the tap, which is always the case for products
                    // that carry locales.
                    if(!finalLink.equals("")){
                        Intent linkIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(finalLink));
                        context.startActivity(linkIntent);
                    }
                } else {
                    // Any type other than "bundle" or "item" collects cast, crew and genres into a
                    // MovieModel.
                    int videoType = product.getVideoType();
                    String genre = "";
                    ArrayList<String> castName = new ArrayList<String>();

                    if(product.getCast() != null){
                        for(Cast cast : product.getCast()){
                            castName.add(cast.getDisplayName());
                        }

                    }

                    ArrayList<String> crewName = new ArrayList<String>();

                    if(product.getCrew() != null){
                        String roles;
                        for(Crew crew : product.getCrew()){
                            StringBuilder stringBuilder = new StringBuilder();
                            // Roles are joined with commas and the trailing comma is removed. For
                            // example, Director and Writer give "Name (Director,Writer)", and a
                            // crew member with no roles gives "Name ()".
                            for (String role : crew.getRoles()){
                                stringBuilder.append(role).append(",");
                            }
                            roles = stringBuilder.toString();
                            if (!roles.isEmpty()) {
                                roles = roles.substring(0, roles.length() - 1);
                            }
                            crewName.add(crew.getDisplayName()+" ("+roles+")");
                        }

                    }


                    // Genres are joined with " / " and the last three characters are cut. For
                    // example, Drama and Comedy give "Drama / Comedy".
                    if(product.getGenres() != null){
                        for(String gen : product.getGenres()){
                            genre = genre + gen + " / ";
                        }
                        if(!genre.equals("")){

                            genre = genre.substring(0,genre.length()-3);
                        }
                    }

                    // The locales are written as JSON under "locales" before the listener is
                    // called; commit writes synchronously, so they are stored by the time it runs.
                    // Without locales, any earlier stored value is left in place.
                    if (product.getLocales() != null) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(product.getLocales());
                        prefsEditor.putString("locales", json);
                        prefsEditor.commit();
                    }

                    // Argument order must match the MovieModel constructor; genre and the cast and
                    // crew lists are the values built above.
                    MovieModel movieModel = new MovieModel(
                            videoType,
                            finalVideoId,
                            finalTitle,
                            finalBanner,
                            finalPoster,
                            finalSynoposys,
                            product.getYear(),
                            genre,
                            product.getCountryOfOrigin(),
                            product.getUniversalRating(),
                            product.getOriginalSpokenLocale(),
                            finalLanguage,
                            color,
                            castName,
                            crewName);
                    if (listener != null) {
                        listener.onProductItemClick(movieModel, false);

                    }
                }
            }

        });



    }

    /**
     * When capped, 25 products give 10 rows and 7 products give 7.
     */
    @Override
    public int getItemCount() {
        int ItemSize;
        if (isSeeAllDetails) {
            ItemSize = productList.size();
        } else {
            if (productList.size() <= MAX_ONE_LIST_ITEM_SIZE)
                ItemSize = productList.size();
            else
                ItemSize = MAX_ONE_LIST_ITEM_SIZE;
        }
        return ItemSize;
    }

    /**
     * Not static, because the constructor reads the adapter's context to load its font.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        IProductItemClick listener;

        public MyViewHolder(View view, IProductItemClick listener) {
            super(view);
            this.listener = listener;
            title = view.findViewById(R.id.title);
            // The typeface and text colour are set once when the holder is created;
            // onBindViewHolder makes its own typeface and colour calls on every bind.
            title.setTypeface(FontUtils.getFont(context, "Rajdhani-Medium"));
            title.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
            image = view.findViewById(R.id.image);
        }

    }


}
