package com.wellara.facade;

import com.pelvonia.amino.connection.conn.config.SaIpManager;
import com.pelvonia.amino.connection.conn.config.UaIpManager;

/**
 * The app's entry to its long connections.
 */
public final class InKeConnFacade {

    private static final InKeConnFacade INSTANCE = new InKeConnFacade();

    private InKeConnFacade() {
    }

    public static InKeConnFacade getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the saved user and room connection hosts (ChannelManager.setHostSwitch calls it
     * before switching hosts), so connections use the addresses the new host hands out.
     */
    public void cleanCache() {
        UaIpManager.clear();
        SaIpManager.clear();
    }
}
