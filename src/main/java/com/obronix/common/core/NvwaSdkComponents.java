/*
 * Starts the common SDK's components in one call: start hands the application and a fresh instance
 * of each of fourteen components to ComponentDispatcher.start as one argument list. Nothing is
 * kept here, so calling start again gives the dispatcher a second, separate set of instances.
 */
package com.obronix.common.core;

import android.app.Application;

import com.melvabex.gsbasecomponent.UtilitiesInit;
import com.obronix.common.atom.AtomComponent;
import com.obronix.common.baselibcomponent.BaseLibComponent;
import com.obronix.common.channelconfig.ChannelConfigComponent;
import com.obronix.common.livesdkcomponent.LiveSdkComponent;
import com.obronix.common.network.NetworkComponent;
import com.obronix.common.pickle.PickleComponent;
import com.obronix.common.newimcomponent.NewImComponent;
import com.obronix.common.roomcomponent.RoomComponent;
import com.obronix.common.serviceinfo.ServiceInfoComponent;
import com.obronix.common.streamcomponent.StreamComponent;
import com.obronix.common.sytato.SytaToComponent;
import com.obronix.common.user.UserComponent;

import sdk.platform.component.app.ComponentDispatcher;

/**
 * The common SDK's components, started once by the application in the main process.
 */
public class NvwaSdkComponents {

    public static void start(Application app) {
        // The list runs from the channel config to the atom component; NewImComponent, for one,
        // also reports a priority of its own, 1400, through getPriority.
        ComponentDispatcher.start(app,
                new ChannelConfigComponent(),
                new NetworkComponent(),
                new StreamComponent(),
                new SytaToComponent(),
                new LiveSdkComponent(),
                new ServiceInfoComponent(),
                new BaseLibComponent(),
                new UserComponent(),
                new NvwaCommonComponent(),
                new RoomComponent(),
                new NewImComponent(),
                new PickleComponent(),
                new UtilitiesInit(),
                new AtomComponent());
    }
}
