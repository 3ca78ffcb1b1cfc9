/*
 * Groups the main and province channel lists; the show getters return new lists with only the
 * channels whose isShow is true.
 */
package com.zenratia.can.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelRoot implements Serializable {
    private List<Channel> channels;
    private List<Channel> provinceChannels;
    private List<Channel> historyChannels;

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    /**
     * Returns null when the source list is null, and an empty new list when no channel is shown;
     * the stored list is never changed.
     */
    public List<Channel> getShowChannels() {
        if (channels == null) {
            return null;
        }
        List<Channel> channelList = new ArrayList<>();
        for (Channel channel : channels) {
            if (channel.isShow()) {
                channelList.add(channel);
            }
        }
        return channelList;
    }

    public List<Channel> getShowProvinceChannels() {
        if (provinceChannels == null) {
            return null;
        }
        List<Channel> channelList = new ArrayList<>();
        for (Channel channel : provinceChannels) {
            if (channel.isShow()) {
                channelList.add(channel);
            }
        }
        return channelList;
    }

    public List<Channel> getProvinceChannels() {
        return provinceChannels;
    }

    public void setProvinceChannels(List<Channel> provinceChannels) {
        this.provinceChannels = provinceChannels;
    }
    
}
