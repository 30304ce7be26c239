package net.syleto.dstream.vo;

/**
 * One video element of an imported XML list. validate is true when its url is a supported link.
 */
public class VideoXml {

    private String name;
    private String url;
    private String server;
    private Boolean validate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public Boolean getValidate() {
        return validate;
    }

    public void setValidate(Boolean validate) {
        this.validate = validate;
    }
}
