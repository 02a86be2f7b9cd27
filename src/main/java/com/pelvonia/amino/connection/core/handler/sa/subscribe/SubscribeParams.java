/*
 * Builds the four strings of a subscribe request, taking the topic from the last two characters of
 * the source domain; for example, "example.com" gives "topic_om".
 */
package com.pelvonia.amino.connection.core.handler.sa.subscribe;

class SubscribeParams {
    String domainKey = "domain";
    String groupKey = "group";
    String topic = "";
    String sourceDomain;

    static SubscribeParams create(String sourceDomain) {
        SubscribeParams params = new SubscribeParams();
        params.sourceDomain = sourceDomain;
        params.topic = "topic_" + lastTwoChars(sourceDomain);
        return params;
    }

    /**
     * A string of two or fewer characters comes back whole.
     */
    private static String lastTwoChars(String str) {
        int length = str.length();
        return length <= 2 ? str : str.substring(length - 2, length);
    }
}
