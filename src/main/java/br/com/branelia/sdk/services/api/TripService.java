/*
 * Retrofit interface for trips. It creates a trip, posts one event or a batch to the same event
 * URL, and reads one trip or all of a user's trips; the events and sensors flags select what
 * detail comes back.
 */
package br.com.branelia.sdk.services.api;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartEvent;
import br.com.branelia.sdk.data.model.SmartEventList;
import br.com.branelia.sdk.data.model.SmartServiceNumber;
import br.com.branelia.sdk.data.model.SmartTrip;
import br.com.branelia.sdk.data.model.SmartTripList;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TripService {

    @POST("player/user/{user_id}/trip")
    Call<BaseModel<SmartTrip>> createTrip(@Path("user_id") @NonNull String userId);

    /**
     * Both event methods share one URL; the body type picks the overload. A single event returns a
     * SmartServiceNumber, while a list returns only the wrapper.
     */
    @POST("player/user/{user_id}/trip/{trip_id}/event")
    Call<BaseModel<SmartServiceNumber>> event(@Body @NonNull SmartEvent event,
                                              @Path("user_id") @NonNull String userId,
                                              @Path("trip_id") @NonNull String tripId);

    /**
     * Retrofit does not care about parameter order, so putting the body first still places the ids
     * in the path.
     */
    @POST("player/user/{user_id}/trip/{trip_id}/event")
    Call<BaseModel> event(@Body @NonNull SmartEventList events,
                          @Path("user_id") @NonNull String userId,
                          @Path("trip_id") @NonNull String tripId);

    /**
     * Booleans are sent as the text true or false, for example events=true&sensors=false.
     */
    @GET("player/user/{user_id}/trip/{trip_id}")
    Call<BaseModel<SmartTripList>> get(@Path("user_id") @NonNull String userId,
                                       @Path("trip_id") @NonNull String tripId,
                                       @Query("events") boolean events,
                                       @Query("sensors") boolean sensors);

    /**
     * Without a trip id this returns a list of SmartTripList, one entry for each trip.
     */
    @GET("player/user/{user_id}/trip")
    Call<BaseModel<List<SmartTripList>>> get(@Path("user_id") @NonNull String userId,
                                             @Query("events") boolean events,
                                             @Query("sensors") boolean sensors);

}
