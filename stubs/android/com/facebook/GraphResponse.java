// Stand-in for the Facebook SDK graph response: no sign-in service here, it only carries an error message.
package com.facebook;

public class GraphResponse {

    private final String message;

    public GraphResponse(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "GraphResponse{error: " + message + "}";
    }
}
