/*
 * Lazily creates one InKeService with double-checked locking and hands out the single
 * InKeH5ServiceImpl it owns, so every caller shares one web container service.
 */
package com.quavatro.cyvozo.h5container.api;

import com.quavatro.cyvozo.h5container.impl.InKeH5ServiceImpl;

/**
 * Entry point of the web container: hands out the one InKeH5Service.
 */
public class InKeService {
    /**
     * Volatile so that a thread seeing a non-null instance also sees its fully built service
     * field.
     */
    private static volatile InKeService sInstance;
    private final InKeH5Service inKeH5Service = new InKeH5ServiceImpl();

    private InKeService() {
    }

    public static InKeService getInstance() {
        if (null == sInstance) {
            synchronized (InKeService.class) {
                if (null == sInstance) {
                    sInstance = new InKeService();
                }
            }
        }
        return sInstance;
    }

    public InKeH5Service getInKeH5Service() {
        return inKeH5Service;
    }
}
