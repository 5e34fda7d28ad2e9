/*
 * Stand-in for the ad service (com.zero.iad.core), which is not rebuilt: a plain native ad with a
 * title, a description and optional icon and image addresses.
 */
package com.zero.iad.core.bean;

public class TAdNativeInfo {
    private final String title;
    private final String description;
    private final Icon icon;
    private final Image image;

    public TAdNativeInfo(String title, String description, String iconUrl, String imageUrl) {
        this.title = title;
        this.description = description;
        this.icon = new Icon(iconUrl);
        this.image = new Image(imageUrl);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Icon getIcon() {
        return icon;
    }

    public Image getImage() {
        return image;
    }

    public static class Icon {
        private final String iconUrl;

        Icon(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
