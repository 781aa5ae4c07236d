package com.sylatec.flvanime.Model;

/**
 * One title or episode in the post lists: its title, cover URL, episode text and link.
 */
public class Item {
    private String judul;
    private String image;
    private String episode;
    private String link;

    /**
     * Arguments run title, cover, episode, link. No setters exist, so the values are fixed once
     * built.
     */
    public Item(String judul, String image, String episode, String link) {
        this.judul = judul;
        this.image = image;
        this.episode = episode;
        this.link = link;
    }

    public String getJudul() {
        return judul;
    }

    public String getImage() {
        return image;
    }

    public String getEpisode() {
        return episode;
    }

    public String getLink() {
        return link;
    }
}
