/*
 * Feeds a slider of featured products. Each page shows the product's jumbotron image and, if the
 * product is playable, a play icon. bind takes display fields from the product's locale data, or
 * else from its details data, and hands them to handleClick from both the image and the icon; the
 * two differ only in the isPlayed flag. handleClick picks an action by the datum type first and
 * then by the product type. It opens a YouTube or item link externally, expands series metadata
 * through setSeriesData, opens MovieGroupActivity for a bundle, or builds a MovieModel for the
 * IProductItemClick listener. The series and movie paths store data in the default
 * SharedPreferences before the next screen runs.
 */
package com.belvilio.dspree.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.belvilio.utils.IProductItemClick;
import com.belvilio.utils.TextColorUtils;
import com.google.gson.Gson;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SlideShowAdapter extends SliderViewAdapter<SlideShowAdapter.SliderAdapterVH> {

    private Context context;
    private List<Product> slideShowProductList;
    IProductItemClick listener;
    Activity activity;
    /**
     * The slider's group. handleClick checks its type before any product type, so a datum of type
     * "youtube" makes every page open the datum's YouTube address.
     */
    Datum datum;

    public SlideShowAdapter(Context context, List<Product> slideShowProductList, IProductItemClick listener, Activity activity, Datum datum) {
        this.context = context;
        this.slideShowProductList = slideShowProductList;
        this.listener = listener;
        this.activity = activity;
        this.datum = datum;
    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return slideShowProductList.size();
    }

    @Override
    public SlideShowAdapter.SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so the layout parameters on the root of pager_item are not
        // resolved against the slider container.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.pager_item, null);
        return new SliderAdapterVH(inflate, listener);
    }

    @Override
    public void onBindViewHolder(SlideShowAdapter.SliderAdapterVH viewHolder, int position) {
        viewHolder.bind(slideShowProductList.get(position));
    }


    /**
     * An inner class, so its click handlers can reach the adapter's context, activity, datum and
     * handleClick.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground, playIcon;
        IProductItemClick listener;

        public SliderAdapterVH(View itemView, IProductItemClick listener) {
            super(itemView);
            this.listener = listener;
            imageViewBackground = itemView.findViewById(R.id.img_pager_item);
            playIcon = itemView.findViewById(R.id.play);
            this.itemView = itemView;
        }

        /**
         * Every field starts as "" or 0. A product with neither locales nor details still binds:
         * it loads the image request with an empty jumbotron path and passes empty values when
         * tapped.
         */
        void bind(Product product) {
            String banner = "", poster = "", jumbotron = "";
            int videoId = 0;
            String title = "";
            String synopsis = "";
            String link = "";
            Integer language = 0;

            // Locale data takes priority over details data. Synopsis is filled only from locales
            // and link only from details, so at least one of the two is always empty.
            if (product.getLocales() != null) {
                LocaleData data = AppUtils.getDefaultLocaleData(product.getLocales().getParameters());
                banner = data.getBanner() != null ? data.getBanner() : "";
                poster = data.getPoster() != null ? data.getPoster() : "";
                jumbotron = data.getJumbotron() != null ? (String) data.getJumbotron() : "";
                videoId = data.getVideoId() != null ? data.getVideoId() : 0;
                title = data.getTitle() != null ? data.getTitle() : "";
                synopsis = data.getSynopsis() != null ? data.getSynopsis() : "";
                language = data.getLanguage() != null ? data.getLanguage() : 0;

            } else if (product.getDetails() != null) {
                DetailsData data = AppUtils.getDefaultDetailsData(product.getDetails().getParameters());
                banner = data.getBanner() != null ? data.getBanner() : "";
                poster = data.getPoster() != null ? data.getPoster() : "";
                jumbotron = data.getJumbotron() != null ? data.getJumbotron() : "";
                // Details data keeps the playable id under getItemid, and it is used the same way
                // as the locale video id.
                videoId = data.getItemid() != null ? data.getItemid() : 0;
                title = data.getTitle() != null ? data.getTitle() : "";
                language = data.getLanguage() != null ? data.getLanguage() : 0;
                link = data.getLink() != null ? data.getLink() : "";
            }
            // The placeholder shows until the jumbotron loads, and crossFade then fades the loaded
            // image in.
            Glide.with(context)
                    .load("https://media-cdn.example/" + jumbotron + "?fit=crop&auto=format&q=60")
                    .placeholder(R.drawable.defaulticon_jumbtorn)
                    .crossFade()
                    .into(imageViewBackground);

            // Visibility and the listener are set in both branches on every bind. Holders are
            // reused, so this stops a page from keeping a previous product's icon or click
            // handler.
            if (AppUtils.isVideoPlaybale(videoId, product.getVideoType(), context)) {
                playIcon.setVisibility(View.VISIBLE);
                // Captured copies are needed because banner, title and the other fields are
                // reassigned above, and an anonymous class can capture only locals that are
                // effectively final.
                int Vid = videoId;
                String videotitle = title;
                String videobanner = banner, videoposter = poster, videosynoposys = synopsis, videolink = link;
                Integer videolanguage = language;
                playIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(datum, context, activity, product, Vid, videotitle, videobanner, videoposter, videosynoposys, videolanguage, videolink, listener, true);
                    }
                });
            } else {
                playIcon.setVisibility(View.GONE);
                playIcon.setOnClickListener(null);
            }
            // The same captures for the background image. It is clickable whether or not the
            // product is playable, and it passes isPlayed as false.
            int Vid = videoId;
            String videotitle = title;
            String videobanner = banner, videoposter = poster, videosynoposys = synopsis, videolink = link;
            Integer videolanguage = language;
            imageViewBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(datum, context, activity, product, Vid, videotitle, videobanner, videoposter, videosynoposys, videolanguage, videolink, listener, false);
                }
            });
        }
    }

    /**
     * Expects non-null datum and product types, because equals is called on them directly. Series
     * and bundle products start activities from the given activity, while the link paths use the
     * given context.
     */
    public void handleClick(Datum datum, Context context, Activity activity, Product product, int Vid, String title, String banner, String poster, String synoposys, Integer language, String link, IProductItemClick listener, Boolean isPlayed) {
        if (datum.getType().equals("youtube")) {
            // An empty YouTube address makes the tap do nothing.
            if (!datum.getYoutube().equals("")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(datum.getYoutube()));
                context.startActivity(intent);
            }

        } else if (product.getType().equals("series")) {
            setSeriesData(product.getAdditionalProperties(), product.getTitle());
        } else if (product.getType().equals("bundle")) {
            Intent intent = new Intent(activity, MovieGroupActivity.class);
            Bundle args = new Bundle();
            // The banner found in bind is written onto the product before it is serialized, so
            // MovieGroupActivity receives that banner in the "product" extra.
            product.setBanner(banner);
            args.putSerializable("product", product);
            intent.putExtras(args);
            activity.startActivity(intent);
        } else if (product.getType().equals("item")) {
            // Only a details-based product can carry a link. An empty link does nothing.
            if (!link.equals("")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                context.startActivity(intent);
            }
        } else {
            // Every other product type reaches this branch. Cast names, crew entries and genres
            // are flattened into strings for MovieModel.
            int videotype = product.getVideoType();
            ArrayList<String> castList = new ArrayList<>();
            if (product.getCast() != null) {
                for (Cast cast : product.getCast()) {
                    castList.add(cast.getDisplayName());
                }
            }
            ArrayList<String> crewList = new ArrayList<>();
            if (product.getCrew() != null) {
                for (Crew crew : product.getCrew()) {
                    StringBuilder outputCrew = new StringBuilder();
                    for (String role : crew.getRoles()) {
                        outputCrew.append(role).append(",");
                    }
                    String crewRoles = outputCrew.toString();
                    // Drops the trailing comma, e.g. roles director and writer give
                    // "director,writer", and no roles give "".
                    if (!crewRoles.isEmpty()) {
                        crewRoles = crewRoles.substring(0, crewRoles.length() - 1);
                    }
                    // Each crew entry reads as name plus bracketed roles, for example "Ann
                    // (director,writer)", or "Ann ()" when the crew member has no roles.
                    crewList.add(crew.getDisplayName() + " (" + crewRoles + ")");
                }
            }
            String genere = "";
            if (product.getGenres() != null) {
                for (String gen : product.getGenres()) {
                    // Each genre is followed by " / ", and the trailing separator is trimmed
                    // below.
                    genere += gen + " / ";
                }
            }
            if (!genere.equals("")) {
                // Removes the last " / ", e.g. "Drama / Comedy / " becomes "Drama / Comedy".
                genere = genere.substring(0, genere.length() - 3);
            }

            // The locale parameters are stored as JSON under "locales". commit writes them
            // synchronously, so they are saved before the listener is called.
            if (product.getLocales() != null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                final SharedPreferences.Editor edit = prefs.edit();
                String localesList = new Gson().toJson(product.getLocales().getParameters());
                edit.putString("locales", localesList);
                edit.commit();
            }

            // MovieModel also carries the current text colour string, so the receiving screen can
            // use the same colour.
            MovieModel movie = new MovieModel(videotype, Vid, title, banner, poster, synoposys, product.getYear(), genere, product.getCountryOfOrigin(), product.getUniversalRating(),
                    product.getOriginalSpokenLocale(), language, TextColorUtils.getFormattedtextColor(), castList, crewList);
            // With no listener, this path only stores the locales.
            if (listener != null) {
                listener.onProductItemClick(movie, isPlayed);
            }
        }
    }


    /**
     * Reads the product's additional properties as untyped maps and uses only the "seasons" key.
     * Each season map fills id, index, title and videos, and other keys are skipped. Values are
     * cast directly, so an id or index that is not already an Integer throws ClassCastException.
     * The parsed list and title are then saved to preferences and SeriesActivity is started.
     */
    public void setSeriesData(Map<String, Object> metaData, String title) {
        List<Season> seasonlist = new ArrayList<>();
        for (Map.Entry<String, Object> entry : metaData.entrySet()) {
            if (entry.getKey().equals("seasons")) {
                for (Map<String, Object> season : (ArrayList<Map>) entry.getValue()) {
                    Season _season = new Season();
                    for (Map.Entry<String, Object> items : season.entrySet()) {
                        if (items.getKey().equals("id")) {
                            _season.setId((Integer) items.getValue());
                        }
                        if (items.getKey().equals("index")) {
                            _season.setIndex((Integer) items.getValue());
                        }
                        if (items.getKey().equals("title")) {
                            _season.setTitle((String) items.getValue());
                        }
                        if (items.getKey().equals("videos")) {
                            List<SeriesVideo> seriesVideoList = new ArrayList<>();
                            // Each video is a map whose known keys set matching fields, with
                            // "jumbotron" going to setJumbtron and "universal_rating" to
                            // setUniversal. A missing key leaves the field at its default.
                            for (LinkedHashMap<String, Object> liski : (ArrayList<LinkedHashMap>) items.getValue()) {
                                SeriesVideo seriesVideo = new SeriesVideo();
                                for (Map.Entry<String, Object> series : liski.entrySet()) {
                                    if (series.getKey().equals("type")) {
                                        seriesVideo.setType((String) series.getValue());
                                    }
                                    if (series.getKey().equals("index")) {
                                        seriesVideo.setIndex((Integer) series.getValue());
                                    }
                                    if (series.getKey().equals("title")) {
                                        seriesVideo.setTitle((String) series.getValue());
                                    }
                                    if (series.getKey().equals("description")) {
                                        seriesVideo.setDescription((String) series.getValue());
                                    }
                                    if (series.getKey().equals("banner")) {
                                        seriesVideo.setBanner((String) series.getValue());
                                    }
                                    if (series.getKey().equals("poster")) {
                                        seriesVideo.setPoster((String) series.getValue());
                                    }
                                    if (series.getKey().equals("jumbotron")) {
                                        seriesVideo.setJumbtron((String) series.getValue());
                                    }
                                    if (series.getKey().equals("vid")) {
                                        seriesVideo.setVid((Integer) series.getValue());
                                    }
                                    if (series.getKey().equals("genres")) {
                                        seriesVideo.setGeneres((List<String>) series.getValue());
                                    }
                                    if (series.getKey().equals("year")) {
                                        seriesVideo.setYear((String) series.getValue());
                                    }
                                    if (series.getKey().equals("production_company")) {
                                        seriesVideo.setProductionCompany((String) series.getValue());
                                    }
                                    if (series.getKey().equals("universal_rating")) {
                                        seriesVideo.setUniversal((String) series.getValue());
                                    }
                                }
                                // Videos are kept in map order. Their index values are stored but
                                // not used for sorting.
                                seriesVideoList.add(seriesVideo);
                            }
                            _season.setSeriesVideoList(seriesVideoList);
                        }
                    }
                    // A season with no "videos" key is still added, with no episode list set.
                    seasonlist.add(_season);
                }
            }
        }
        // The season list is stored as JSON under "seasonlist" and the title under "seasontitle".
        // apply updates the in-memory preferences at once and writes to disk later, so
        // SeriesActivity, started next, reads the new values.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        final SharedPreferences.Editor edit = prefs.edit();
        Gson gSeason = new Gson();
        String listseason = gSeason.toJson(seasonlist);
        edit.putString("seasonlist", listseason);
        edit.putString("seasontitle", title);
        edit.apply();
        activity.startActivity(new Intent(activity, SeriesActivity.class));
        // Logs how many seasons were parsed.
        Log.d("Nemo", "" + seasonlist.size());

    }
}
