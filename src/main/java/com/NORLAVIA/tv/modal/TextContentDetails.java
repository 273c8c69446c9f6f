package com.NORLAVIA.tv.modal;

/**
 * Text content item with plain fields; only the category name getter adds logic.
 */
public class TextContentDetails 
{
	private String media_id,media_title,times_viewed,category_name,uploadDate, artist_name,media_desc;

	/**
	 * When the name starts with "Tigo" and a space follows its first word, the stored value is
	 * replaced with what follows that word, e.g. "Tigo Music Hits" becomes "Music Hits". The change
	 * is written back to the field, so later calls return the stripped name.
	 */
	public String getCategory_name() {
		String inputText= category_name;
		String pattern = "Tigo";
		// strip the leading prefix word and keep the rest
		if (inputText.startsWith(pattern))
		{
			// A name without a space, such as "Tigo" alone, is kept as it is; a null name throws on
			// startsWith.
			String[] my_string= inputText.split(" ");
			if (my_string.length > 1)
				category_name = inputText.substring(my_string[0].length()).trim();
		}
		
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getMedia_id() {
		return media_id;
	}
	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}
	public String getMedia_title() {
		return media_title;
	}
	public void setMedia_title(String media_title) {
		this.media_title = media_title;
	}
	
	public String getMedia_upload() {
		return uploadDate;
	}
	public void setMedia_upload(String uploadDate) {
		this.uploadDate = uploadDate;
	}
	
	
	public String getTimes_viewed() {
		return times_viewed;
	}
	public void setTimes_viewed(String times_viewed) {
		this.times_viewed = times_viewed;
	}
	public String getMedia_desc() {
		return media_desc;
	}

	public void setMedia_desc(String media_desc) {
		this.media_desc = media_desc;
	}
	
	public String getArtist_name() {
		return artist_name;
	}
	public void setArtist_name(String artist_name) {
		this.artist_name = artist_name;
	}
}
