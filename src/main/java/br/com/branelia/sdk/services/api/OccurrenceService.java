/*
 * Retrofit interface for occurrences. create returns only a SmartId, and that id then selects the
 * occurrence in update, get, image, message and cancel; active returns a SmartId for the user's
 * current occurrence, so its result can feed the same calls. Every response is wrapped in
 * BaseModel.
 */
package br.com.branelia.sdk.services.api;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartCancel;
import br.com.branelia.sdk.data.model.SmartId;
import br.com.branelia.sdk.data.model.SmartImage;
import br.com.branelia.sdk.data.model.SmartMessage;
import br.com.branelia.sdk.data.model.SmartOccurrence;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface OccurrenceService {

    /**
     * Only an id comes back, so a caller needs get to read the full occurrence.
     */
    @POST("player/user/{user_id}/occurrence")
    Call<BaseModel<SmartId>> create(@Path("user_id")@NonNull String userId,
                                        @Body @NonNull SmartOccurrence occurrence);

    @PUT("player/user/{user_id}/occurrence/{occurrence_id}")
    Call<BaseModel<SmartOccurrence>> update(@Path("user_id") @NonNull String userId,
                                            @Path("occurrence_id") @NonNull String occurrenceId,
                                            @Body @NonNull SmartOccurrence occurrence);

    @GET("player/user/{user_id}/occurrence/{occurrence_id}")
    Call<BaseModel<SmartOccurrence>> get(@Path("user_id")@NonNull String userId,
                                         @Path("occurrence_id") @NonNull String occurrenceId);

    /**
     * The image travels inside a JSON body through the Gson converter, not as a multipart upload.
     */
    @POST("player/user/{user_id}/occurrence/{occurrence_id}/image")
    Call<BaseModel<SmartImage>> image(@Path("user_id")@NonNull String userId,
                                        @Path("occurrence_id") @NonNull String occurrenceId,
                                        @Body @NonNull SmartImage image);

    @POST("player/user/{user_id}/occurrence/{occurrence_id}/message")
    Call<BaseModel<SmartMessage>> message(@Path("user_id")@NonNull String userId,
                                          @Path("occurrence_id") @NonNull String occurrenceId,
                                          @Body @NonNull SmartMessage message);

    /**
     * active is a literal path segment, so this URL differs from get only in that segment.
     */
    @GET("player/user/{user_id}/occurrence/active")
    Call<BaseModel<SmartId>> active(@Path("user_id") @NonNull String userId);

    /**
     * Cancelling is a PUT carrying a SmartCancel body, and the reply has no typed payload.
     */
    @PUT("player/user/{user_id}/occurrence/{occurrence_id}/cancel")
    Call<BaseModel> cancel(@Path("user_id")@NonNull String userId,
                                  @Path("occurrence_id") @NonNull String occurrenceId,
                                  @Body @NonNull SmartCancel cancel);

}
