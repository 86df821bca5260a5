/*
 * Binds a list of Product entries into thumbnail tiles for a RecyclerView and routes taps on them
 * to the right screen or callback. onBindViewHolder reads display fields from the product's
 * default locale data, or from its details data when there are no locales, and picks image size,
 * URL and placeholder from the banner type given at construction. The image and play icon both
 * call handleClick, which dispatches on the row's Datum type first and then on the product type.
 * Series data reaches SeriesActivity through shared preferences rather than intent extras. Outside
 * a "see all" view, at most ten items are shown.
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
import com.belvilio.data.movies.Cast;
import com.belvilio.data.movies.Crew;
import com.belvilio.data.movies.Datum;
import com.belvilio.data.movies.DetailsData;
import com.belvilio.data.movies.LocaleData;
import com.belvilio.data.movies.Product;
import com.belvilio.data.seassions.Season;
import com.belvilio.data.seassions.SeriesVideo;
import com.belvilio.dspree.MovieGroupActivity;
import com.belvilio.dspree.R;
import com.belvilio.dspree.SeriesActivity;
import com.belvilio.utils.AppUtils;
import com.belvilio.utils.FontUtils;
import com.belvilio.utils.IProductItemClick;
import com.belvilio.utils.RoundedCornersTransformation;
import com.belvilio.utils.TextColorUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {
    private Context context;
    /**
     * Items are bound by adapter position, but getItemCount may expose only the first
     * MAX_ONE_LIST_ITEM_SIZE of them.
     */
    private List<Product> productList;
    /**
     * Selects the size, image field and placeholder in onBindViewHolder's switch; it must be
     * non-null because a switch on a null String throws NullPointerException.
     */
    private String bannerType;
    /**
     * Not used for drawing here; it is passed unchanged into each MovieModel built in handleClick.
     */
    private String color;

    /**
     * Row cap applied by getItemCount when isFromSeeAll is false.
     */
    private final int MAX_ONE_LIST_ITEM_SIZE = 10;
    /**
     * Used both to read screen metrics during binding and to start the group and series screens.
     */
    Activity activity;
    IProductItemClick listener;
    boolean isFromSeeAll;
    /**
     * The row descriptor; when its type is "youtube" it overrides all product-type dispatch in
     * handleClick and keeps the play icon visible in onBindViewHolder.
     */
    Datum datum;

    public VideoListAdapter(Context context, List<Product> productList, String bannerType,String color, Activity activity,Datum datum, IProductItemClick listener, boolean isFromSeeAll) {
        this.context = context;
        this.productList = productList;
        this.bannerType = bannerType;
        this.color=color;
        this.activity = activity;
        this.datum=datum;
        this.listener = listener;
        this.isFromSeeAll = isFromSeeAll;
    }

    /**
     * Every item uses the same layout whatever the view type; the holder receives the adapter's
     * listener.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, parent, false);
        return new MyViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Product product = productList.get(position);
        // Defaults are empty strings and zero so that fields missing from the data reach the URL,
        // the title and MovieModel as empty values rather than null.
        String banner = "";
        String poster = "";
        String jumbotron = "";
        int videoId = 0;
        String title = "";
        String synopsis = "";
        Integer language = 0;
        String link = "";
        // Locales take priority over details. If both are null every field keeps its default. Only
        // the details branch fills link, and only the locale branch fills synopsis, so a
        // details-only product always gives an empty synopsis.
        if (product.getLocales() != null) {
            LocaleData localeData = AppUtils.getDefaultLocaleData(product.getLocales().getParameters());

            if (localeData.getBanner() != null) {
                banner = localeData.getBanner();
            }
            if (localeData.getPoster() != null) {
                poster = localeData.getPoster();
            }
            if (localeData.getJumbotron() != null) {
                jumbotron = (String) localeData.getJumbotron();
            }
            if (localeData.getVideoId() != null) {
                videoId = localeData.getVideoId().intValue();
            }
            if (localeData.getTitle() != null) {
                title = localeData.getTitle();
            }
            if (localeData.getSynopsis() != null) {
                synopsis = localeData.getSynopsis();
            }
            if (localeData.getLanguage() != null) {
                language = localeData.getLanguage();
            }
        } else if (product.getDetails() != null) {

            DetailsData detailsData = AppUtils.getDefaultDetailsData(product.getDetails().getParameters());
            if (detailsData.getBanner() != null) {
                banner = detailsData.getBanner();
            }
            if (detailsData.getPoster() != null) {
                poster = detailsData.getPoster();
            }
            if (detailsData.getJumbotron() != null) {
                jumbotron = detailsData.getJumbotron();
            }
            if (detailsData.getItemid() != null) {
                videoId = detailsData.getItemid().intValue();
            }
            if (detailsData.getTitle() != null) {
                title = detailsData.getTitle();
            }
            if (detailsData.getLanguage() != null) {
                language = detailsData.getLanguage();
            }
            if (detailsData.getLink() != null) {
                link = detailsData.getLink();
            }
        }

        Resources resources = context.getResources();

        // Real screen metrics are needed because the "jumbotron" and "youtube" cases keep the full
        // screen width as the image width.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height;
        String url;
        int placeHolderId;
        // Each case sets width, height, URL and placeholder. For example, "nettkino" takes both
        // sizes from its dimension resources and requests a 420 by 300 crop of the banner.
        // "jumbotron" keeps the screen width with a height of 360 pixels and uses the jumbotron
        // image. Any unlisted type falls to default and uses the portrait poster at 200 by 300.
        switch (bannerType) {
            case "product_banner":
            case "banner_media":
            case "product":
                width = (int) resources.getDimension(R.dimen.video_thumbnail_banner_media_width);
                height = (int) resources.getDimension(R.dimen.video_thumbnail_banner_media_height);
                url = "https://images.example/"+banner + "?w=350&h=225&fit=crop&auto=format&q=60";
                placeHolderId = R.drawable.defaulticon_landscape;
                break;
            case "nettkino":
                width = (int) resources.getDimension(R.dimen.video_thumbnail_nettkino_width);
                height = (int) resources.getDimension(R.dimen.video_thumbnail_nettkino_height);
                url = "https://images.example/"+banner + "?w=420&h=300&fit=crop&auto=format&q=60";
                placeHolderId = R.drawable.defaulticon_landscape;
                break;
            case "jumbotron":
                height = 360;
                url = "https://images.example/"+jumbotron+ "?fit=crop&auto=format&q=60";
                placeHolderId = R.drawable.defaulticon_jumbtorn;
                break;
            case "youtube":
                height = 360;
                url = "https://images.example/"+banner + "?fit=crop&auto=format&q=60";
                placeHolderId = R.drawable.defaulticon_landscape;
                break;
            default:
                width = (int) resources.getDimension(R.dimen.video_thumbnail_others_width);
                height = (int) resources.getDimension(R.dimen.video_thumbnail_others_height);
                url = "https://images.example/"+poster + "?w=200&h=300&fit=crop&auto=format&q=60";
                placeHolderId = R.drawable.defaulticon_potrait;
                break;
        }

        Log.e(getClass().getName(), "ImageUrl: " + url);

        // The placeholder shows until Glide finishes loading, and a failed load leaves it in
        // place.
        Glide.with(context)
                .load(url)
                .placeholder(placeHolderId)
                .crossFade()
                .bitmapTransform(new RoundedCornersTransformation(context, 1, 1))
                .into(holder.image);


        // New layout params are set on every bind so that a recycled holder takes the size for the
        // current banner type; both values are in pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        holder.image.setLayoutParams(params);

        // When neither locale nor details data gave a title, the product's own title is used
        // instead.
        if (title == null || title.equals("")) {
            title = product.getTitle();
        }
        holder.title.setText(title);

        AppUtils.setTypeFace(holder.title, context, "Lato-Medium");
        holder.title.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        // The play icon has three states. It is shown with handleClick for playable videos, and
        // shown with a direct link for YouTube rows even when nothing is playable. Otherwise it is
        // hidden and its listener cleared, so a recycled holder keeps no earlier handler.
        if (AppUtils.isVideoPlaybale(videoId, product.getVideoType(), context)) {
            holder.playIcon.setVisibility(View.VISIBLE);
            // Anonymous listeners can capture only final or effectively final locals, and title
            // and the other fields were reassigned above, so final copies are taken here.
            final int finalVideoId = videoId;
          final   String finalTitle = title;
          final   String finalBanner = banner;
          final   String finalPoster = poster;
          final   String finalSynoposys = synopsis;
           final Integer finalLanguage = language;
           final String finalLink = link;
            holder.playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(datum,context, activity, product, finalVideoId, finalTitle, finalBanner, finalPoster, finalSynoposys, finalLanguage, finalLink, listener, true);
                }
            });
        } else if(datum.getType().equals("youtube")){
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty YouTube string makes the tap do nothing.
                    if(!datum.getYoutube().equals("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(datum.getYoutube()));
                        context.startActivity(intent);
                    }
                }
            });
        }else{
            holder.playIcon.setVisibility(View.GONE);
            holder.playIcon.setOnClickListener(null);
        }

        // The image tap takes the same route as the play tap, but passes isPlayClick as false so
        // the listener can tell the two apart.
        final int finalVideoId1 = videoId;
        final String finalTitle1 = title;
        final String finalBanner1 = banner;
        final String finalPoster1 = poster;
        final String finalSynoposys1 = synopsis;
       final Integer finalLanguage1 = language;
       final String finalLink1 = link;
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(datum,context, activity, product, finalVideoId1, finalTitle1, finalBanner1, finalPoster1, finalSynoposys1, finalLanguage1, finalLink1, listener, false);
            }
        });

    }

    /**
     * The order of checks matters. A "youtube" datum opens its link whatever the product type.
     * After that, series go to setSeriesData, bundles to MovieGroupActivity, and items to an
     * external link. Every other type is turned into a MovieModel for the listener.
     */
    public void handleClick(Datum datum,Context context, Activity activity, Product product, int videoId, String title, String banner, String poster, String synoposys, Integer language, String link, IProductItemClick listener, Boolean isPlayClick) {
        if(datum.getType().equals("youtube")){
            if(!datum.getYoutube().equals("")) {
                Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(datum.getYoutube()));
                context.startActivity(youtubeIntent);
            }

        }else  if (product.getType().equals("series")) {
            setSeriesData(product.getAdditionalProperties(), product.getTitle());
        } else if (product.getType().equals("bundle")) {
            Intent intent = new Intent(activity, MovieGroupActivity.class);
            Bundle bundle = new Bundle();
            // The banner chosen at bind time is written onto the product before it is serialized,
            // so the group screen receives it with the product.
            product.setBanner(banner);
            bundle.putSerializable("product", product);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if (product.getType().equals("item")) {
            // Link comes only from details data, so an item that has only locales keeps an empty
            // link and the tap does nothing.
            if (!link.equals("")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                context.startActivity(intent);
            }
        } else {

            int videoType = product.getVideoType();

            // A null cast gives an empty list, not null, so MovieModel always receives a list.
            ArrayList<String> castList = new ArrayList<>();
            if (product.getCast() != null) {
                for (Cast cast : product.getCast()) {
                    castList.add(cast.getDisplayName());
                }

            }

            ArrayList<String> crewList = new ArrayList<>();
            if (product.getCrew() != null) {
                for (Crew crew : product.getCrew()) {

                    // Roles are joined with commas. For example, a crew member with roles
                    // "Director" and "Writer" becomes "Name (Director,Writer)", and one with no
                    // roles becomes "Name ()".
                    StringBuilder displayString = new StringBuilder();
                    for (String s : crew.getRoles()) {
                        displayString.append(s).append(",");
                    }
                    String temp = displayString.toString();
                    // Drop the trailing comma
                    if (!temp.isEmpty()) {
                        temp = temp.substring(0, temp.length() - 1);
                    }
                    crewList.add(crew.getDisplayName() + " (" + temp + ")");
                }
            }

            String genres = "";
            if (product.getGenres() != null) {

                for (String gen : product.getGenres()) {


                    // Each genre is followed by " / ". Trimming three characters turns "Action /
                    // Drama / " into "Action / Drama".
                    genres = genres + gen + " / ";

                }
            }
            // Null or empty genres leave the string empty, and this check keeps the
            // three-character trim from running on it.
            if (!genres.equals("")) {
                genres = genres.substring(0, genres.length() - 3);
            }


            // Locale parameters are stored as JSON under "locales" with commit, which writes
            // synchronously, so the value is in place before the listener is called.
            if (product.getLocales() != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putString("locales", (new Gson()).toJson(product.getLocales().getParameters()));
                editor.commit();
            }
            // Fields captured at bind time, such as title, banner and language, are combined with
            // product fields read at click time, such as year and genres.
            MovieModel model = new MovieModel(videoType, videoId, title, banner, poster, synoposys, product.getYear(), genres, product.getCountryOfOrigin(), product.getUniversalRating(), product.getOriginalSpokenLocale(), language, color, castList, crewList);

            // With no listener the tap builds the model and then does nothing with it.
            if (listener != null) {
                listener.onProductItemClick(model, isPlayClick);
            }
        }
    }


    /**
     * Rebuilds Season and SeriesVideo objects from untyped maps and lists under the "seasons" key.
     * Keys that are not recognised are ignored, and fields with missing keys are left unset. The
     * casts require that ids, indexes and vid are Integers and that text fields are Strings; any
     * other type, such as a Double id, throws ClassCastException.
     */
    public void setSeriesData(Map<String, Object> additionalProperties, String seriesTitle) {
        List<Season> seasonList = new ArrayList<>();

        for (Map.Entry<String, Object> entry : additionalProperties.entrySet()) {

            if (entry.getKey().equals("seasons")) {
                // Each map in the seasons list yields exactly one Season, in list order, even when
                // it holds none of the known keys.
                for (Map<String, Object> seasons : (ArrayList<Map<String, Object>>) entry.getValue()) {
                    Season season = new Season();
                    for (Map.Entry<String, Object> seasonsEntry : seasons.entrySet()) {
                        if (seasonsEntry.getKey().equals("id")) {

                            season.setId((Integer) seasonsEntry.getValue());
                        }

                        if (seasonsEntry.getKey().equals("index")) {
                            season.setIndex((Integer) seasonsEntry.getValue());
                        }

                        if (seasonsEntry.getKey().equals("title")) {
                            season.setTitle((String) seasonsEntry.getValue());
                        }

                        // A season without a "videos" key never gets a video list set.
                        if (seasonsEntry.getKey().equals("videos")) {
                            List<SeriesVideo> seriesVideoList = new ArrayList<>();
                            for (LinkedHashMap<String, Object> video : (ArrayList<LinkedHashMap<String, Object>>) seasonsEntry.getValue()) {
                                SeriesVideo seriesVideo = new SeriesVideo();
                                for (Map.Entry<String, Object> seriesEntry : video.entrySet()) {
                                    if (seriesEntry.getKey().equals("type")) {
                                        seriesVideo.setType((String) seriesEntry.getValue());
                                    }

                                    if (seriesEntry.getKey().equals("index")) {
                                        seriesVideo.setIndex(((Integer) seriesEntry.getValue()));
                                    }

                                    if (seriesEntry.getKey().equals("title")) {
                                        seriesVideo.setTitle((String) seriesEntry.getValue());
                                    }

                                    if (seriesEntry.getKey().equals("description")) {
                                        seriesVideo.setDescription((String) seriesEntry.getValue());
                                    }

                                    if (seriesEntry.getKey().equals("banner")) {
                                        seriesVideo.setBanner((String) seriesEntry.getValue());
                                    }

                                    if (seriesEntry.getKey().equals("poster")) {
                                        seriesVideo.setPoster((String) seriesEntry.getValue());
                                    }
                                    if (seriesEntry.getKey().equals("jumbotron")) {
                                        seriesVideo.setJumbtron((String) seriesEntry.getValue());
                                    }
                                    if (seriesEntry.getKey().equals("vid")) {
                                        seriesVideo.setVid((Integer) seriesEntry.getValue());
                                    }

                                    if (seriesEntry.getKey().equals("genres")) {
                                        seriesVideo.setGeneres((List<String>) seriesEntry.getValue());
                                    }

                                    if (seriesEntry.getKey().equals("year")) {
                                        seriesVideo.setYear((String) seriesEntry.getValue());
                                    }
                                    if (seriesEntry.getKey().equals("production_company")) {
                                        seriesVideo.setProductionCompany((String) seriesEntry.getValue());
                                    }

                                    if (seriesEntry.getKey().equals("universal_rating")) {
                                        seriesVideo.setUniversal((String) seriesEntry.getValue());
                                    }
                                }
                                seriesVideoList.add(seriesVideo);
                            }

                            season.setSeriesVideoList(seriesVideoList);
                        }
                    }

                    seasonList.add(season);
                }
            }

        }

        // The list is stored as JSON under "seasonlist" along with the series title, and apply
        // writes in the background. The intent that follows carries no extras, so these preference
        // keys are the only way the seasons reach SeriesActivity.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        editor.putString("seasonlist", (new Gson()).toJson(seasonList));
        editor.putString("seasontitle", seriesTitle);
        editor.apply();

        activity.startActivity(new Intent(activity, SeriesActivity.class));

        Log.d("SeriesDebug", seasonList.size() + "");
    }

    /**
     * When isFromSeeAll is false the count is capped. For example, 25 products show 10 rows and 4
     * products show 4. In a see-all view, all 25 are shown.
     */
    @Override
    public int getItemCount() {
        if (isFromSeeAll) {
            return productList.size();
        } else {
            return productList.size() <= MAX_ONE_LIST_ITEM_SIZE ? productList.size() : MAX_ONE_LIST_ITEM_SIZE;
        }

    }

    /**
     * An inner rather than static class, so it can read the adapter's context to load the font.
     * Views are looked up once per holder and reused on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView image, playIcon;
        IProductItemClick listener;

        public MyViewHolder(View view, IProductItemClick listener) {
            super(view);

            this.listener = listener;
            title = view.findViewById(R.id.title);
            title.setTypeface(FontUtils.getFont(context, "Rajdhani-Medium"));
            title.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
            image = view.findViewById(R.id.image);
            playIcon = view.findViewById(R.id.play);

        }


    }
}
