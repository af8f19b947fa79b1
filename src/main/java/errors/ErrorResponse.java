package errors;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a 4xx answer from the backend.
 */
public class ErrorResponse {

    /**
     * This is null when the body has no "message" field.
     */
    @SerializedName("message")
    public String message;
}
