/*
 * Holds the video-playback answer that Jackson binds from JSON, each field taking the JSON key of
 * the same name. The details screen reads the stream address, authentication data, content
 * reference and subtitle list to start playback on the device or on a Cast receiver. Jumbotron,
 * banner and poster are typed as Object, so Jackson keeps whatever shape arrives as its generic
 * maps, lists or scalars.
 */
package com.belvilio.data.videoplay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys in the answer that have no matching field are skipped instead of failing the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoDataPresenter {

	@JsonProperty("authenticationData")
	private String authenticationData;

	@JsonProperty("subtitles")
	private List<SubtitlesItem> subtitles;

	@JsonProperty("jumbotron")
	private Object jumbotron;

	@JsonProperty("banner")
	private Object banner;

	@JsonProperty("title")
	private String title;

	@JsonProperty("poster")
	private Object poster;

	@JsonProperty("url")
	private String url;

	/**
	 * DetailsActivity only tries casting when this value is non-null and non-empty; otherwise it
	 * plays on the device.
	 */
	@JsonProperty("contentRef")
	private String contentRef;



	public String getContentRef() {
		return contentRef;
	}

	public void setContentRef(String contentRef) {
		this.contentRef = contentRef;
	}

	public void setAuthenticationData(String authenticationData){
		this.authenticationData = authenticationData;
	}

	public String getAuthenticationData(){
		return authenticationData;
	}

	public void setSubtitles(List<SubtitlesItem> subtitles){
		this.subtitles = subtitles;
	}

	/**
	 * An answer without subtitles gives an empty list, so every screen can build its tracks from it.
	 */
	public List<SubtitlesItem> getSubtitles(){
		// When the field is null, each call returns a new list, so adding to the returned list
		// does not store anything in this object.
		return subtitles != null ? subtitles : new ArrayList<>();
	}

	public void setJumbotron(Object jumbotron){
		this.jumbotron = jumbotron;
	}

	public Object getJumbotron(){
		return jumbotron;
	}

	public void setBanner(Object banner){
		this.banner = banner;
	}

	public Object getBanner(){
		return banner;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	public void setPoster(Object poster){
		this.poster = poster;
	}

	public Object getPoster(){
		return poster;
	}

	public void setUrl(String url){
		this.url = url;
	}

	public String getUrl(){
		return url;
	}

	@Override
 	public String toString(){
		// Null fields print as the text null inside the quotes, and subtitles prints through the
		// list's own toString.
		return 
			"VideoDataPresenter{" + 
			"authenticationData = '" + authenticationData + '\'' + 
			",subtitles = '" + subtitles + '\'' + 
			",jumbotron = '" + jumbotron + '\'' + 
			",banner = '" + banner + '\'' + 
			",title = '" + title + '\'' + 
			",poster = '" + poster + '\'' + 
			",url = '" + url + '\'' + 
			",contentRef = '" + contentRef + '\'' +
			"}";
		}
}
