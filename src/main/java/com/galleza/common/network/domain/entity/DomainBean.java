package com.galleza.common.network.domain.entity;

import java.util.HashMap;

/**
 * The domain service's answer: {"code": 0, "data": {"App": "https://...", "SLB": "ip1,ip2"}}.
 */
public class DomainBean {
    public int code;
    public HashMap<String, String> data;
}
