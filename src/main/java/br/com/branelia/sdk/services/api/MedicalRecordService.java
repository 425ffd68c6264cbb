/*
 * Retrofit interface for a user's single medical record, with create, update and fetch under
 * player/user/{user_id}/medical, plus a list of record items that is not scoped to a user.
 */
package br.com.branelia.sdk.services.api;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;
import br.com.branelia.sdk.data.model.SmartMedicalRecordItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MedicalRecordService {

    @POST("player/user/{user_id}/medical")
    Call<BaseModel<SmartMedicalRecord>> create(@Path("user_id") @NonNull String userId,
                                           @Body @NonNull SmartMedicalRecord medicalRecord);

    @PUT("player/user/{user_id}/medical/{medical_record_id}")
    Call<BaseModel<SmartMedicalRecord>> update(@Path("user_id") @NonNull String userId,
                                           @Path("medical_record_id") @NonNull String medicalRecordId,
                                           @Body @NonNull SmartMedicalRecord medicalRecord);

    /**
     * Both methods named get are overloads; the Java argument types decide which one is called: a
     * String user id for the path, or an int for the query.
     */
    @GET("player/user/{user_id}/medical")
    Call<BaseModel<SmartMedicalRecord>> get(@NonNull @Path("user_id") String userId);

    /**
     * The int is sent as the query parameter ln, for example ln=2 becomes
     * player/itensMedicalRecords?ln=2.
     */
    @GET("player/itensMedicalRecords")
    Call<BaseModel<List<SmartMedicalRecordItem>>> get(@Query("ln") int ln);

}
