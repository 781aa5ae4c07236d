package com.sylatec.flvanime.Model;

/**
 * One title in the popular row: its title, cover URL and category link.
 */
public class Item_Popular {
    private String judul;
    private String gambar;
    private String link;

    /**
     * Unlike Item, this holds no episode text, only title, cover and link.
     */
    public Item_Popular(String judul, String gambar, String link) {
        this.judul = judul;
        this.gambar = gambar;
        this.link = link;
    }

    public String getJudul() {
        return judul;
    }

    public String getGambar() {
        return gambar;
    }

    public String getLink() {
        return link;
    }
}
