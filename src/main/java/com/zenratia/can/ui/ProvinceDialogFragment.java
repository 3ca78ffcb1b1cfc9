package com.zenratia.can.ui;

import com.zenratia.can.bean.Channel;
import com.zenratia.can.bean.ChannelRoot;

import java.util.List;

/**
 * Chooses which sub channels (provinces) of a channel show, as ChannelDialogFragment does for the channels;
 * the choice is kept in the cached ChannelRoot's province channels.
 */
public class ProvinceDialogFragment extends ChannelDialogFragment {

    public static ProvinceDialogFragment newInstance() {
        return new ProvinceDialogFragment();
    }

    @Override
    protected List<Channel> getChannels(ChannelRoot root) {
        return root.getProvinceChannels();
    }

    @Override
    protected void setChannels(ChannelRoot root, List<Channel> channels) {
        root.setProvinceChannels(channels);
    }

    @Override
    protected String getKind() {
        return "地区";
    }
}
