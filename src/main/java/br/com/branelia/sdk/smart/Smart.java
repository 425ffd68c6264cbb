package br.com.branelia.sdk.smart;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.sdk.SmartCore;
import br.com.branelia.sdk.business.PlayerBusiness;
import br.com.branelia.sdk.business.UserBusiness;
import br.com.branelia.sdk.common.ProductKit;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.controller.ContactController;
import br.com.branelia.sdk.controller.MedicalRecordController;
import br.com.branelia.sdk.controller.PlayerController;
import br.com.branelia.sdk.controller.SmartControllerCallback;
import br.com.branelia.sdk.controller.TripController;
import br.com.branelia.sdk.controller.UserController;
import br.com.branelia.sdk.data.model.SmartContact;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;
import br.com.branelia.sdk.data.model.SmartMedicalRecordItem;
import br.com.branelia.sdk.data.model.SmartPlayer;
import br.com.branelia.sdk.data.model.SmartTripList;
import br.com.branelia.sdk.data.model.SmartUser;

import java.util.List;

/**
 * <p>
 * Interface publica da SDK
 * </p>
 * <p>
 * <b>Aqui é onde são feitas todas acoes de configuração da SDK e chamadas aos
 * controllers</b>
 * </p>
 * <p>
 * <b>Prefira utilizar os controllers dentro do pacote
 * "br.com.branelia.sdk.controller.*" ao inves de chamar os business
 * diretamente.</b>
 * </p>
 * <p>
 * Getter de métodos estaticos da SDK:
 * <ul>
 * <li>Smart.getMedicalRecord();
 * <li>Smart.createMedicalRecord();
 * <li>Smart.updateMedicalRecord();
 * <li>Smart.getAllContacts();
 * <li>Smart.createContact();
 * <li>Smart.updateContact();
 * <li>Smart.deleteContact();
 * <li>Smart.getTrip();
 * <li>Smart.getAllTrips();
 * <li>Smart.getMedicalRecordItems();
 * </ul>
 * </p>
 */

public class Smart extends ProductKit {

    // The tag used to log to adb console.
    public static final String TAG = "Smart";

    /**
     * <p>
     * Pega a instancia do produto Smart com typo de param e tamplate
     * </p>
     *
     * @return Smart Product
     * @see SmartCore
     */
    public static Smart getInstance() {
        // This is resolved through SmartCore on every call, so it can be null when the product is
        // not registered. checkInitialized relies on that null.
        return SmartCore.getProduct(Smart.class);
    }

    /**
     * Inicializa o produto Smart
     * <p>
     * Consulta se o jogador possui sessão; se sim busca as configurações,
     * senão autentica o jogador
     * </p>
     */
    @Override
    public void initProduct() {
        // Both branches end in settings(). With a session it runs at once; without one it runs
        // only after authenticate() succeeds. Neither step is retried, and a failure in either is
        // only logged.
        if (PlayerBusiness.getInstance().hasSession()) {
            settings();
        } else {
            authenticate();
        }
    }

    /**
     * <p>
     * Verifica se a classe foi inicializada no context global
     * </p>
     * <p>
     * <b>Anexar ao método toda vez que houver uma instância a ser acessada com
     * getInstance()</b>
     * </p>
     *
     * @throws IllegalStateException caso o getInstance retorne nulo
     */
    private static void checkInitialized() {
        // This turns a missing product into an IllegalStateException with a message, instead of a
        // NullPointerException at the first use of the instance.
        if (getInstance() == null) {
            throw new IllegalStateException("Smart must be initialized by calling Smart(Context) "
                    + "prior to calling Smart.getInstance()");
        }
    }

    /**
     * <p>
     * Realiza setting do jogador
     * </p>
     * <p>
     * Consultar Status do player
     * </p>
     */
    private static void settings() {
        // The Boolean result is only logged, not kept, so nothing here tells a caller whether the
        // settings were fetched.
        PlayerController.settings(new SmartControllerCallback<Boolean>() {
            @Override
            public void success(@NonNull Boolean aBoolean) {
                SmartCore.getLogger().d(TAG, "Fetch player settings with success");
            }

            @Override
            public void failure(@NonNull SmartException error) {
                SmartCore.getLogger().e(TAG, "Error getting player settings: " + error);
            }
        });
    }

    /**
     * Autentica o jogador e, em caso de sucesso, busca as configurações
     */
    private static void authenticate() {
        // settings() is called only from success, so a failed authentication leaves the settings
        // unfetched until initProduct runs again.
        PlayerController.authenticate(false, new SmartControllerCallback<SmartPlayer>() {
            @Override
            public void success(@NonNull SmartPlayer smartPlayer) {
                SmartCore.getLogger().d(TAG, "Player authentication success");
                settings();
            }

            @Override
            public void failure(@NonNull SmartException error) {
                SmartCore.getLogger().e(TAG, "Error authenticating player: " + error);
            }
        });
    }

    /**
     * Cria ou autentica o usuario
     *
     * @param user     Model de usuario
     * @param callback Callback para receber a resposta
     * @see UserController
     */
    public static void createOrAuthUser(@Nullable SmartUser user,
                                        @Nullable SmartControllerCallback<SmartUser> callback) {
        // A null argument is logged and the method returns without calling the controller or the
        // callback. The operation is not performed at all, and the caller gets neither success nor
        // failure. Arguments are checked in parameter order, so only the first null is reported.
        if (user == null) {
            SmartCore.getLogger().e(TAG, "SmartUser cannot be null");
            return;
        }
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }
        UserController.createOrAuth(user, callback);
    }

    /**
     * Atualiza o usuario
     *
     * @param user     Model de usuario
     * @param callback Callback para receber a resposta
     * @see UserController
     */
    public static void updateUser(@Nullable SmartUser user,
                                  @Nullable SmartControllerCallback<SmartUser> callback) {
        if (user == null) {
            SmartCore.getLogger().e(TAG, "SmartUser cannot be null");
            return;
        }
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }
        UserController.update(user, callback);
    }

    /**
     * Atualiza push_token usuario
     *
     * @param user     Model de usuario
     * @param callback Callback para receber a resposta
     * @see UserController
     */
    public static void updatePushToken(@Nullable SmartUser user,
                                       @Nullable SmartControllerCallback<Boolean> callback) {
        if (user == null) {
            SmartCore.getLogger().e(TAG, "SmartUser cannot be null");
            return;
        }
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }

        UserController.updatePushToken(user, callback);

    }

    /**
     * Desloga o usuario
     *
     * @param callback Callback para receber a resposta
     * @see UserController
     */
    public static void logout(@Nullable SmartControllerCallback<Boolean> callback) {
        // Without a callback the logout itself is skipped, not just left unreported.
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }

        UserController.logout(callback);
    }

    /**
     * Verifica se o jogador possui sessão no aplicativo
     */
    public static boolean playerHasSession() {
        // Only the player session is checked here. Smash tracking also requires userHasSession()
        // to be true.
        return PlayerBusiness.getInstance().hasSession();
    }

    /**
     * Pega o usuario atual
     *
     * @return SmartUser
     */
    @Nullable
    public static SmartUser getUser() {
        // Without a user session this returns null instead of throwing, so callers must null-check
        // the result.
        if (!Smart.userHasSession()) {
            SmartCore.getLogger().e(TAG, "Please create or authenticate your user\nUse "
                    + "Smart.createOrAuthUser(user, callback) for this");
            return null;
        } else {
            return UserBusiness.getInstance().getUser();
        }
    }

    /**
     * Verifica se o usuario atual possui sessão no aplicativo
     */
    public static boolean userHasSession() {
        // This check is separate from playerHasSession(), and both must hold before Smash starts
        // any tracking services.
        return UserBusiness.getInstance().hasSession();
    }

    /**
     * Busca todos os contatos do usuario
     *
     * @param callback Callback para receber a respostar
     * @see ContactController
     */
    public static void getAllContacts(@Nullable SmartControllerCallback<List<SmartContact>> callback) {
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }
        ContactController.getAll(callback);
    }

    /**
     * Cria o contato no usuario
     *
     * @param smartContact Model contato
     * @param callback     Callback para receber a resposta
     * @see ContactController
     */
    public static void createContact(@Nullable SmartContact smartContact,
                                     @Nullable SmartControllerCallback<SmartContact> callback) {
        if (smartContact == null) {
            SmartCore.getLogger().e(TAG, "SmartContact cannot be null");
            return;
        }
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }
        ContactController.create(smartContact, callback);
    }

    /**
     * Atualiza contato no usuario
     *
     * @param id           Id do contato
     * @param smartContact Model contato
     * @param callback     Callback para receber a resposta
     * @see ContactController
     */
    public static void updateContact(@Nullable String id,
                                     @Nullable SmartContact smartContact,
                                     @Nullable SmartControllerCallback<SmartContact> callback) {
        // The checks run in the order id, contact, callback. The first null stops the call, and
        // only that one is logged.
        if (id == null) {
            SmartCore.getLogger().e(TAG, "SmartContact id cannot be null");
            return;
        }
        if (smartContact == null) {
            SmartCore.getLogger().e(TAG, "SmartContact cannot be null");
            return;
        }
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }

        ContactController.update(id, smartContact, callback);

    }

    /**
     * Remove contato no usuario
     *
     * @param id       Id do contato
     * @param callback Callback para receber a resposta
     * @see ContactController
     */
    public static void deleteContact(@Nullable String id, @Nullable SmartControllerCallback<Boolean> callback) {
        if (id == null) {
            SmartCore.getLogger().e(TAG, "SmartContact id cannot be null");
            return;
        }
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }
        ContactController.delete(id, callback);
    }

    /**
     * Retorna a ficha médica do usuario
     *
     * @param callback Callback para receber a resposta
     * @see SmartMedicalRecord
     */
    public static void getMedicalRecord(@Nullable SmartControllerCallback<SmartMedicalRecord> callback) {
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }

        MedicalRecordController.get(callback);
    }

    /**
     * Cria a ficha médica do usuario
     *
     * @param medicalRecord ficha medica
     * @param callback      Callback para receber a resposta
     * @see SmartMedicalRecord
     */
    public static void createMedicalRecord(@Nullable SmartMedicalRecord medicalRecord,
                                           @Nullable SmartControllerCallback<SmartMedicalRecord> callback) {
        if (medicalRecord == null) {
            SmartCore.getLogger().e(TAG, "SmartMedicalRecord cannot be null");
            return;
        }
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }
        MedicalRecordController.create(medicalRecord, callback);
    }

    /**
     * Atualiza a ficha médica do usuario
     *
     * @param medicalRecord ficha medica
     * @param callback      Callback para receber a resposta
     * @see SmartMedicalRecord
     */
    public static void updateMedicalRecord(@Nullable SmartMedicalRecord medicalRecord,
                                           @Nullable SmartControllerCallback<SmartMedicalRecord> callback) {
        if (medicalRecord == null) {
            SmartCore.getLogger().e(TAG, "SmartMedicalRecord cannot be null");
            return;
        }
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }
        MedicalRecordController.update(medicalRecord, callback);
    }

    /**
     * Consulta os itens referentes a ficha médica.
     *
     * @param callback Callback para receber a resposta, com <b>List<SmartMedicalRecordItem></b> em caso de sucesso
     * @see SmartMedicalRecord
     */
    public static void getMedicalRecordItems(@Nullable SmartControllerCallback<List<SmartMedicalRecordItem>> callback) {
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }
        // The first argument is fixed at 1, so callers of this method cannot pass any other value.
        MedicalRecordController.items(1, callback);
    }

    /**
     * Retorna uma trip
     *
     * @param id       Id da trip
     * @param callback Callback para receber a reposta, com <b>SmartTripList</b> em caso de sucesso
     * @see TripController
     */
    public static void getTrip(@Nullable String id, @Nullable SmartControllerCallback<SmartTripList> callback) {
        if (id == null) {
            SmartCore.getLogger().e(TAG, "tripId cannot be null");
            return;
        }
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }

        TripController.get(id, callback);
    }

    /**
     * Retorna todas trip do usuario
     *
     * @param callback Callback para receber a resposta, com <b>List<SmartTripList></b> em caso de sucesso
     * @see TripController
     */
    public static void getAllTrips(@Nullable SmartControllerCallback<List<SmartTripList>> callback) {
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }

        // This uses the overload without an id, which delivers the whole list instead of a single
        // SmartTripList.
        TripController.get(callback);
    }

    @Override
    public String getIdentifier() {
        // This differs from the Smash identifier only in the suffix after the colon.
        return "br.com.core.sdk.android:smart";
    }

    @Override
    public String getVersion() {
        return "0.0.1";
    }
}
