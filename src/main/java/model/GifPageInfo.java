/*
 * Holds a target page number and an optional gif name. The no-argument constructor sets the page
 * to -1 and leaves the name null.
 */
package model;

public class GifPageInfo {
    public int page;
    public String gifName;

    public GifPageInfo() {
       this.page = -1;
    }

    public GifPageInfo(int toWhichExpressPage) {
        this.page = toWhichExpressPage;
    }

    public GifPageInfo(int toWhichExpressPage, String gifName) {
        this.page = toWhichExpressPage;
        this.gifName = gifName;
    }

}
