package com.testin.agent.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One report as the crash server takes it: its type ("submit" or "exception") and its content.
 */
public class ReportMessage {
    private String type;
    private String content;

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
