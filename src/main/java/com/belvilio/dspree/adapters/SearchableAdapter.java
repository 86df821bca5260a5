/*
 * Backs a searchable product list. getView reads display fields from the product's default locale
 * data or, when there are no locales, from its details data, binds them into a recycled row, and
 * attaches a click handler that routes by product type. Series write their seasons to default
 * SharedPreferences and open SeriesActivity, bundles open MovieGroupActivity, items with a link
 * open that link, and other types become a MovieModel passed to the IProductItemClick listener.
 * ItemFilter narrows filteredData by a case-insensitive title match over originalData, and
 * getCount, getItem and getView read filteredData.
 */
package com.belvilio.dspree.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvilio.Model.MovieModel;
import com.belvilio.data.movies.Cast;
import com.belvilio.data.movies.Crew;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchableAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater mInflater;
    /**
     * originalData is what ItemFilter searches on every query, so a shorter query can widen the
     * list again after a longer one narrowed it.
     */
    private List<Product> originalData = null;
    /**
     * Starts as the same list as originalData and is replaced by a new list each time a filter
     * result is published.
     */
    private List<Product> filteredData = null;
    private ItemFilter mFilter = new ItemFilter();
    private Context context;
    /**
     * When true, rows show country and year, the expiry text and the arrow; when false, they show
     * the description.
     */
    private boolean isMovie = false;
    Activity activity;
    IProductItemClick listener;

    /**
     * Both lists start as the caller's own list, so changes the caller makes are seen until the
     * first filter result replaces filteredData.
     */
    public SearchableAdapter(Context context, List<Product> filteredCountries,boolean isMovie, Activity activity, IProductItemClick listener) {
        this.filteredData =filteredCountries ;
        this.originalData =filteredCountries ;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.isMovie = isMovie;
        this.activity = activity;
        this.listener = listener;
    }

    public int getCount() {
        return filteredData.size();
    }

    public Object getItem(int position) {
        return filteredData.get(position);
    }

    /**
     * The id is the row position, so after filtering the same id can point to a different product.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        final ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_list_item_new, null);
            AppUtils.setBackgrouddynamically(convertView);

            // Creates a ViewHolder and store references to the child views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.title_name);
            holder.details = convertView.findViewById(R.id.tvAlbumDetails);
            holder.icon = convertView.findViewById(R.id.movie_icon);
            holder.countryyear = convertView.findViewById(R.id.countryyear);
            holder.arrowlayout = convertView.findViewById(R.id.arrowlayout);
            holder.arrow = convertView.findViewById(R.id.arrow);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        final Product product = filteredData.get(position);


        // These defaults stay when a product has neither locales nor details: the row then shows
        // product.getTitle() and the poster URL gets an empty name.
        String title = "";
        String subtitle = "";
        String poster = "";
        String banner = "";
        String jumbtron = "";
        String link = "";
        int vid = 0;
        Integer language = 0;;

        // Locale data wins; details data is read only when the product has no locales.
        if(product.getLocales()!=null) {
            LocaleData localeData = AppUtils.getDefaultLocaleData(product.getLocales().getParameters());
            if (localeData.getBanner() != null)
                banner = localeData.getBanner();
            else
                banner = "";

            if(localeData.getPoster() != null){
                poster = localeData.getPoster();
            }else{
                poster = "";
            }

            if(localeData.getJumbotron()!= null){
                jumbtron = (String)localeData.getJumbotron();
            }

            if (localeData.getVideoId() != null) {
                // In the locale case the video id becomes vid, which the MovieModel receives on
                // click.
                vid = localeData.getVideoId();
            } else
                vid = 0;

            if(localeData.getTitle()!= null)
                title = localeData.getTitle();
            else
                title = "";

            if(localeData.getSynopsis() != null){
                subtitle = localeData.getSynopsis();
            }else{
                subtitle = "";
            }

            if(localeData.getLanguage() != null){
                language = localeData.getLanguage();
            }
        }
        else if(product.getDetails() != null){
            // In the details case the item id becomes vid, and only here is link set, so only
            // products without locales can open a link on click.
            DetailsData detailsData = AppUtils.getDefaultDetailsData(product.getDetails().getParameters());

            if (detailsData.getBanner() != null)
                banner = detailsData.getBanner();
            else
                banner = "";

            if(detailsData.getPoster() != null){
                poster = detailsData.getPoster();
            }else{
                poster = "";
            }

            if(detailsData.getJumbotron()!= null){
                detailsData.getJumbotron();
            }

            if (detailsData.getItemid() != null) {
                vid = detailsData.getItemid();
            } else
                vid = 0;

            if(detailsData.getTitle()!= null)
                title = detailsData.getTitle();
            else
                title = "";

            if(detailsData.getLanguage() != null){
                language = detailsData.getLanguage();
            }
            if(detailsData.getLink()!= null){
                link = detailsData.getLink();
            }
        }

        // An empty resolved title falls back to the product's own title, the same rule ItemFilter
        // uses.
        holder.title.setText(!title.equals("") ? title : product.getTitle());
        holder.title.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        holder.countryyear.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColorWithAlpha()));
        holder.details.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColorWithAlpha()));
        // Each field's visibility is set in both branches because a recycled row may come from the
        // other mode. A movie row shows country and year as, for example, "Sweden / 2019".
        if (isMovie) {
            holder.countryyear.setVisibility(View.VISIBLE);
            holder.countryyear.setText(product.getCountryOfOrigin() + " / " + product.getYear());
            AppUtils.setTypeFace(holder.countryyear,context,"Rajdhani-Medium");
            holder.details.setText(product.getExpireat());
            holder.arrowlayout.setVisibility(View.VISIBLE);
            holder.arrow.setColorFilter(Color.parseColor("#FFFFFF"));
        } else {
            holder.arrowlayout.setVisibility(View.GONE);
            holder.countryyear.setVisibility(View.GONE);
            holder.details.setText(product.getDescription());
        }
        AppUtils.setTypeFace(holder.title,context,"Lato-Regular");
        AppUtils.setTypeFace(holder.details,context,"Lato-Regular");
        // Same image host URL and crop as the order rows, built from the resolved poster name.
        Glide.with(context)
                .load("https://dspree.imgix.net/"+poster+"?w=200&h=300&fit=crop&auto=format&q=60")
                .placeholder(R.drawable.defaulticon_potrait)
                .into(holder.icon);
        // The resolved values are reassigned above, so final copies are made for the anonymous
        // listener, which may only capture effectively final locals.
        String finalBanner = banner;
        String finalLink = link;
        int finalVid = vid;
        String finalTitle = title;
        String finalPoster = poster;
        String finalSubtitle = subtitle;
        Integer finalLanguage = language;
        // The listener is replaced on each bind so that a recycled row acts on the product it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type string chooses the action; any type other than series, bundle or item
                // falls to the last branch.
                if(product.getType().equals("series")){
                    setSeriesData(product.getAdditionalProperties(),product.getTitle());
                } else if(product.getType().equals("bundle")){

                    Intent movie = new Intent(activity, MovieGroupActivity.class);
                    Bundle bundle = new Bundle();
                    // The resolved banner is stored on the product before it is serialized, so the
                    // bundle activity receives it inside the product extra.
                    product.setBanner(finalBanner);
                    bundle.putSerializable("product", product);
                    movie.putExtras(bundle);
                    activity.startActivity(movie);

                }  else if(product.getType().equals("item")){
                    // An item with no link does nothing on click.
                    if(!finalLink.equals("")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalLink));
                        context.startActivity(intent);
                    }
                } else{
                    // Collects cast names, crew with roles and genres for the MovieModel.
                    int videoType = product.getVideoType();

                    ArrayList<String> cast = new ArrayList<>();
                    if(product.getCast()!= null) {
                        for (Cast person :
                                product.getCast()) {
                            cast.add(person.getDisplayName());
                        }
                    }

                    ArrayList<String> crew = new ArrayList<>();

                    if(product.getCrew()!= null) {
                        for (Crew person :
                                product.getCrew()) {
                            StringBuilder sb = new StringBuilder();

                            for (String s : person.getRoles()) {
                                sb.append(s);
                                sb.append(",");
                            }
                            String result = sb.toString();
                            // This removes the trailing comma: roles ["Director","Writer"] give
                            // "Director,Writer", and no roles give "".
                            if (!result.isEmpty()) {
                                result = result.substring(0, result.length() - 1);
                            }
                            // A crew member with roles Director and Writer becomes "Name
                            // (Director,Writer)"; one with no roles becomes "Name ()".
                            crew.add(person.getDisplayName() + " (" + result + ")");
                        }
                    }

                    String genre = "";
                    if(product.getGenres() != null) {
                        for (String s :
                                product.getGenres()) {
                            genre += s + " / ";
                        }
                    }

                    if(!genre.equals("")){
                        // This removes the last " / ": ["Drama","Comedy"] becomes "Drama / Comedy / "
                        // and then "Drama / Comedy".
                        genre = genre.substring(0,genre.length() - 3);
                    }

                    // commit writes the locales JSON synchronously, so it is stored before the
                    // listener is called.
                    if(product.getLocales() != null) {
                        SharedPreferences.Editor spref = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(product.getLocales().getParameters());
                        spref.putString("locales", json);
                        spref.commit();
                    }
                    // Mixes the resolved locale or details values with fields read straight from
                    // the product and the current text color.
                    MovieModel movieModel = new MovieModel(videoType, finalVid, finalTitle,
                            finalBanner, finalPoster, finalSubtitle ,product.getYear(),
                            genre,product.getCountryOfOrigin(),
                            product.getUniversalRating(),product.getOriginalSpokenLocale(),
                            finalLanguage, TextColorUtils.getFormattedtextColor(), cast, crew);

                    // With no listener the click builds the model and then does nothing more.
                    if(listener != null){
                        listener.onProductItemClick(movieModel,false);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Reads only the "seasons" entry of the product's extra properties, which must be a list of
     * maps. Each map becomes a Season from its id, index, title and videos keys, and each video
     * map becomes a SeriesVideo; other keys are skipped. A value of another type than its cast
     * expects throws ClassCastException. The seasons are then stored as JSON with the series
     * title, and SeriesActivity is started.
     */
    public void setSeriesData(Map<String, Object> addProperties, String seriestitle) {

        List<Season> seasonList = new ArrayList<>();

        for (Map.Entry<String, Object> entry : addProperties.entrySet()) {
            if (entry.getKey().equals("seasons")) {
                ArrayList<Map<Object, String>> childMaps = (ArrayList) entry.getValue();

                for (Map<Object, String> seasonMap :
                        childMaps) {
                    Season season = new Season();
                    Set<Map.Entry<Object, String>> mentries = seasonMap.entrySet();

                    for (Map.Entry seasonEntry : mentries) {
                        if (seasonEntry.getKey().equals("id")) {
                            season.setId((Integer) seasonEntry.getValue());
                        }

                        if (seasonEntry.getKey().equals("index")) {
                            season.setIndex((Integer) seasonEntry.getValue());
                        }

                        if (seasonEntry.getKey().equals("title")) {
                            season.setTitle((String) seasonEntry.getValue());
                        }

                        if (seasonEntry.getKey().equals("videos")) {
                            // Each video map is read key by key; the jumbotron key goes to
                            // setJumbtron and genres must already be a list of strings.
                            ArrayList<LinkedHashMap<Object, String>> videoMaps = (ArrayList) seasonEntry.getValue();
                            List<SeriesVideo> seriesVideoList = new ArrayList<>();
                            for (Map<Object, String> videoMap : videoMaps
                            ) {
                                SeriesVideo seriesVideo = new SeriesVideo();
                                Set<Map.Entry<Object, String>> vidEntries = videoMap.entrySet();

                                for (Map.Entry videoEntry : vidEntries
                                ) {
                                    if (videoEntry.getKey().equals("type")) {
                                        seriesVideo.setType((String) videoEntry.getValue());
                                    }

                                    if (videoEntry.getKey().equals("index")) {
                                        seriesVideo.setIndex((Integer) videoEntry.getValue());
                                    }

                                    if (videoEntry.getKey().equals("title")) {
                                        seriesVideo.setTitle((String) videoEntry.getValue());
                                    }

                                    if (videoEntry.getKey().equals("description")) {
                                        seriesVideo.setDescription((String) videoEntry.getValue());
                                    }

                                    if (videoEntry.getKey().equals("banner")) {
                                        seriesVideo.setBanner((String) videoEntry.getValue());
                                    }

                                    if (videoEntry.getKey().equals("poster")) {
                                        seriesVideo.setPoster((String) videoEntry.getValue());
                                    }

                                    if (videoEntry.getKey().equals("jumbotron")) {
                                        seriesVideo.setJumbtron((String) videoEntry.getValue());
                                    }

                                    if (videoEntry.getKey().equals("vid")) {
                                        seriesVideo.setVid((Integer) videoEntry.getValue());
                                    }

                                    if (videoEntry.getKey().equals("genres")) {
                                        seriesVideo.setGeneres((List<String>) videoEntry.getValue());
                                    }

                                    if (videoEntry.getKey().equals("year")) {
                                        seriesVideo.setYear((String) videoEntry.getValue());
                                    }

                                    if (videoEntry.getKey().equals("production_company")) {
                                        seriesVideo.setProductionCompany((String) videoEntry.getValue());
                                    }

                                    if (videoEntry.getKey().equals("universal_rating")) {
                                        seriesVideo.setUniversal((String) videoEntry.getValue());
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

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads in this process see both values before the activity is started.
        SharedPreferences.Editor spref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        Gson gson = new Gson();
        String json = gson.toJson(seasonList);
        spref.putString("seasonlist", json);
        spref.putString("seasontitle", seriestitle);
        spref.apply();
        Intent series = new Intent(activity,SeriesActivity.class);
        activity.startActivity(series);
        Log.d("Kim", "" + seasonList.size());
    }

    /**
     * One filter instance serves every query for this adapter.
     */
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lower-casing both sides makes the match case-insensitive: "mat" matches "The
            // Matrix".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Always starts from the full list, never from the last result.
            final List<Product> list = originalData;

            int count = list.size();
            // Sized for the worst case, in which every product matches.
            final ArrayList<Product> nlist = new ArrayList<Product>(count);

            int i = 0;
            for (i=0;i<count;i++) {

                LocaleData localeData = null;
                if(list.get(i).getLocales() != null) {
                    localeData = AppUtils.getDefaultLocaleData(list.get(i).getLocales().getParameters());
                }
                // As in getView, a version without a title of its own matches by the product's title.
                String filterableString = localeData != null && localeData.getTitle() != null ? localeData.getTitle() : list.get(i).getTitle();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers the result on the UI thread; notifyDataSetChanged makes the list
            // read getCount and getView again from the new filteredData.
            filteredData = (ArrayList<Product>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Static because it needs nothing from the adapter; its six views are looked up once per
     * inflated row.
     */
    static class ViewHolder {
        TextView title;
        TextView details;
        ImageView icon;
        TextView countryyear;
        ImageView arrow;
        LinearLayout arrowlayout;
    }
}
