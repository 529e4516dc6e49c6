/*
 * Gathers four lists from one JSON answer: topics, banners, advert banners and notices. Any list
 * whose key is missing stays null, not empty.
 */
package com.brivitia.catering.model;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {
    private List<TopicModel> topics;
    private List<BannerModel> banners;
    private List<AdBannerModel> adBanners;
    private List<NoticeModel> notices;

    public List<TopicModel> getTopics() {
        return topics;
    }

    public List<BannerModel> getBanners() {
        return banners;
    }

    public List<AdBannerModel> getAdBanners() {
        return adBanners;
    }

    public List<NoticeModel> getNotices() {
        return notices;
    }
}
