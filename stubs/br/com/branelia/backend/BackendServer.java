// Replacement for the app's backend (which cannot be reached here): an in-memory HTTP server for local runs and tests.
package br.com.branelia.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import br.com.branelia.sdk.data.type.DiseaseType;

/**
 * Serves, at the host root, every endpoint of the SDK's Retrofit services (sdk/services/api) and
 * keeps players' tokens, users, devices, contacts, medical records, occurrences and trips in memory.
 * Every answer is {"message": String, "data": ...}, neither null. Every request needs a client_key
 * header; every route but POST auth needs a known x-access-token, read as one value, else 401.
 * A single CRASH event is answered with the number in the system property backend.service.number
 * when it is set (the SDK then dials it); otherwise event answers carry no number.
 * Run: java -cp <app classes>:<gson jar> br.com.branelia.backend.BackendServer [port]
 */
public class BackendServer implements HttpHandler {

    private static final String EVENT_DATE = "dd-MM-yyyy HH:mm:ss";
    private static final String MESSAGE_DATE = "yyyy-MM-dd HH:mm:ss";
    private static final List<String> SERVICE_TYPES = Arrays.asList("1", "2", "3");
    private static final List<String> USER_DEVICE_KEYS = Arrays.asList("id", "code", "device_uuid", "device_model", "push_token");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> userIdsByEmail = new HashMap<>();
    private final Map<String, String> deviceOwners = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> devices = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> contacts = new HashMap<>();
    private final Map<String, JsonObject> medicalRecords = new HashMap<>();
    private final Map<String, JsonObject> medicalItems = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> occurrences = new HashMap<>();
    private final Map<String, String> activeOccurrences = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> trips = new HashMap<>();
    private long lastEventId;

    private HttpServer server;
    private ExecutorService executor;

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement listening on " + backend.getUrl());
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes any free port (see getPort and getUrl).
     */
    public static BackendServer start(int port) {
        BackendServer backend = new BackendServer();
        try {
            backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        backend.executor = Executors.newCachedThreadPool();
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The base URL for the SDK's Retrofit client, ending in "/".
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private BackendServer() {
        for (DiseaseType disease : DiseaseType.getList()) {
            addMedicalItem(1, disease.getName());
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (Failure failure) {
            reply = new Reply(failure.status, failure.getMessage(), new JsonObject());
        } catch (RuntimeException e) {
            reply = new Reply(500, "Internal error: " + e, new JsonObject());
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("message", reply.message);
        envelope.add("data", reply.data);
        String json;
        synchronized (this) {
            json = gson.toJson(envelope);
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) segments.add(segment);
        }
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) query.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        String body = read(exchange.getRequestBody());
        Headers headers = exchange.getRequestHeaders();
        if (isBlank(headers.getFirst("client_key"))) throw new Failure(403, "The client_key header is required");

        synchronized (this) {
            if (segments.size() == 1 && segments.get(0).equals("auth") && method.equals("POST")) {
                return authenticate(query);
            }
            if (!tokens.contains(headers.getFirst("x-access-token"))) throw new Failure(401, "Unknown or missing x-access-token");
            int n = segments.size();
            if (n < 2 || n > 6 || !segments.get(0).equals("player")) throw notFound(method, path);
            if (n == 3 && method.equals("GET") && segments.get(1).equals("settings") && segments.get(2).equals("v2")) {
                return new Reply(200, "Settings", settings());
            }
            if (n == 2 && method.equals("GET") && segments.get(1).equals("itensMedicalRecords")) {
                return new Reply(200, "Medical record items", array(medicalItems));
            }
            if (n < 3 || !segments.get(1).equals("user")) throw notFound(method, path);
            if (n == 3 && method.equals("POST") && segments.get(2).equals("insurer")) {
                return signIn(object(body));
            }
            String userId = segments.get(2);
            if (!users.containsKey(userId)) throw new Failure(404, "User not found");
            if (n == 3) {
                if (method.equals("PUT")) return updateUser(userId, object(body));
                throw notFound(method, path);
            }
            String section = segments.get(3);
            String id = n > 4 ? segments.get(4) : null;
            String route = method + " " + section
                    + (id == null ? "" : section.equals("occurrence") && id.equals("active") ? "/active" : "/{id}")
                    + (n > 5 ? "/" + segments.get(5) : "");
            switch (route) {
                case "PUT device": return putDevice(userId, object(body));
                case "DELETE device/{id}": return deleteDevice(userId, id);
                case "GET contact": return new Reply(200, "Contacts", array(of(contacts, userId)));
                case "POST contact": return saveContact(userId, UUID.randomUUID().toString(), object(body), 201);
                case "PUT contact/{id}": return saveContact(userId, id, object(body), 200);
                case "DELETE contact/{id}": return new Reply(200, "Contact deleted", found(of(contacts, userId).remove(id), "Contact"));
                case "GET medical": return new Reply(200, "Medical record", medicalRecord(userId));
                case "POST medical": return saveMedicalRecord(userId, null, object(body));
                case "PUT medical/{id}": return saveMedicalRecord(userId, id, object(body));
                case "POST occurrence": return createOccurrence(userId, object(body));
                case "GET occurrence/active": return activeOccurrence(userId);
                case "GET occurrence/{id}": return new Reply(200, "Occurrence", occurrence(userId, id, false));
                case "PUT occurrence/{id}": return updateOccurrence(userId, id, object(body));
                case "POST occurrence/{id}/image": return addImage(userId, id, object(body));
                case "POST occurrence/{id}/message": return addMessage(userId, id, object(body));
                case "PUT occurrence/{id}/cancel": return cancelOccurrence(userId, id, object(body));
                case "POST trip": return createTrip(userId);
                case "GET trip": return listTrips(userId, query);
                case "GET trip/{id}": return new Reply(200, "Trip", tripView(found(of(trips, userId).get(id), "Trip"), query));
                case "POST trip/{id}/event": return addEvents(userId, id, object(body));
                default: throw notFound(method, path);
            }
        }
    }

    // Player

    private Reply authenticate(Map<String, String> query) {
        if (!"player".equals(query.get("type"))) throw new Failure(400, "Query parameter type must be player");
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject player = new JsonObject();
        player.addProperty("token", token);
        return new Reply(200, "Authenticated", player);
    }

    /**
     * Forgets every issued player token, as an expiry would: the next request with one gets 401.
     */
    public synchronized void revokeTokens() {
        tokens.clear();
    }

    /**
     * The SDK's own defaults (PlayerBusiness), all 18 keys.
     */
    private static JsonObject settings() {
        JsonObject settings = new JsonObject();
        settings.addProperty("trackingOn", true);
        settings.addProperty("syncWifi", true);
        settings.addProperty("sync3g", true);
        settings.addProperty("syncTime", 18000000);
        settings.addProperty("trackingTimeOffTrip", 0);
        settings.addProperty("trackingMinDistanceOffTrip", 30);
        settings.addProperty("trackingTimeOnTrip", 0);
        settings.addProperty("trackingMinDistanceOnTrip", 6);
        settings.addProperty("stopTripDelayTime", 120000);
        settings.addProperty("tripStartSpeedTrigger", 20);
        settings.addProperty("tripStopSpeedTrigger", 10);
        settings.addProperty("breakingStandard", 3.5);
        settings.addProperty("crashStandard", 6.5);
        settings.addProperty("crashEventValidateDelay", 10000);
        settings.addProperty("crashMonitoringDelay", 10000);
        settings.addProperty("crashEventSpeedTrigger", 5);
        settings.addProperty("crashCurrentSpeedTrigger", 5);
        settings.addProperty("locationAccuracy", 20);
        return settings;
    }

    // Users and devices

    /**
     * Signs in the user with the body's e-mail, creating the user (201) when the e-mail is new.
     * Incoming profile fields fill only the ones the stored user lacks. The device is bound to the
     * user unless it is bound to another one (409).
     */
    private Reply signIn(JsonObject body) {
        String email = string(body, "email");
        if (isBlank(email)) throw new Failure(400, "The e-mail is required");
        String emailKey = email.trim().toLowerCase(Locale.ROOT);
        String userId = userIdsByEmail.get(emailKey);
        String device = string(body, "device_uuid");
        String owner = device == null ? null : deviceOwners.get(device);
        if (owner != null && !owner.equals(userId)) throw new Failure(409, "This device belongs to another user");
        boolean created = userId == null;
        if (created) {
            userId = UUID.randomUUID().toString();
            JsonObject user = new JsonObject();
            user.addProperty("id", userId);
            users.put(userId, user);
            userIdsByEmail.put(emailKey, userId);
        }
        JsonObject user = users.get(userId);
        for (Map.Entry<String, JsonElement> field : profile(body).entrySet()) {
            if (!user.has(field.getKey()) || isBlank(string(user, field.getKey()))) user.add(field.getKey(), field.getValue());
        }
        if (device != null) bindDevice(userId, body);
        return new Reply(created ? 201 : 200, created ? "User created" : "User signed in", user);
    }

    private Reply updateUser(String userId, JsonObject body) {
        JsonObject changes = profile(body);
        String email = string(changes, "email");
        if (isBlank(email)) {
            changes.remove("email");
        } else {
            String emailKey = email.trim().toLowerCase(Locale.ROOT);
            String other = userIdsByEmail.get(emailKey);
            if (other != null && !other.equals(userId)) throw new Failure(409, "The e-mail belongs to another user");
            userIdsByEmail.values().remove(userId);
            userIdsByEmail.put(emailKey, userId);
        }
        JsonObject user = users.get(userId);
        for (Map.Entry<String, JsonElement> field : changes.entrySet()) {
            user.add(field.getKey(), field.getValue());
        }
        return new Reply(200, "User updated", user);
    }

    private Reply putDevice(String userId, JsonObject body) {
        String device = string(body, "device_uuid");
        if (isBlank(device)) throw new Failure(400, "The device_uuid is required");
        String owner = deviceOwners.get(device);
        if (owner != null && !owner.equals(userId)) throw new Failure(409, "This device belongs to another user");
        return new Reply(200, "Device updated", bindDevice(userId, body));
    }

    private Reply deleteDevice(String userId, String device) {
        JsonObject removed = found(of(devices, userId).remove(device), "Device");
        deviceOwners.remove(device);
        return new Reply(200, "Device removed", removed);
    }

    private JsonObject bindDevice(String userId, JsonObject body) {
        String uuid = string(body, "device_uuid");
        JsonObject device = of(devices, userId).get(uuid);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("device_uuid", uuid);
            of(devices, userId).put(uuid, device);
        }
        if (body.has("device_model")) device.add("device_model", body.get("device_model"));
        if (body.has("push_token")) device.add("push_token", body.get("push_token"));
        deviceOwners.put(uuid, userId);
        return device;
    }

    /**
     * The user's profile fields of a body: without the id, the device fields and SmartCode's code.
     */
    private static JsonObject profile(JsonObject body) {
        JsonObject profile = body.deepCopy();
        for (String key : USER_DEVICE_KEYS) profile.remove(key);
        return profile;
    }

    // Contacts

    private Reply saveContact(String userId, String contactId, JsonObject body, int status) {
        Map<String, JsonObject> userContacts = of(contacts, userId);
        if (status == 200) found(userContacts.get(contactId), "Contact");
        if (isBlank(string(body, "name"))) throw new Failure(400, "The contact's name is required");
        if (!isNumber(string(body, "relationship_type"))) throw new Failure(400, "The relationship_type must be a number");
        JsonObject contact = body.deepCopy();
        contact.addProperty("id", contactId);
        userContacts.put(contactId, contact);
        return new Reply(status, status == 201 ? "Contact created" : "Contact updated", contact);
    }

    // Medical record

    /**
     * The user's record, created empty on first use (the app never creates one itself).
     */
    private JsonObject medicalRecord(String userId) {
        JsonObject record = medicalRecords.get(userId);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("medical_record_uuid", UUID.randomUUID().toString());
            for (String flag : Arrays.asList("hasDiseases", "useMedicines", "hasAllergy", "hasSpecialConditions", "hasHealthPlan")) {
                record.addProperty(flag, false);
            }
            for (String text : Arrays.asList("healthPlanName", "diseases", "medicines", "bloodType")) {
                record.addProperty(text, "");
            }
            record.add("allergy", new JsonObject());
            record.add("specialConditions", new JsonObject());
            medicalRecords.put(userId, record);
        }
        return record;
    }

    /**
     * Replaces the record (PUT names its uuid; POST upserts). Missing sections keep their stored
     * values, and the record's diseases and medicines join the catalogue of items.
     */
    private Reply saveMedicalRecord(String userId, String recordId, JsonObject body) {
        boolean created = !medicalRecords.containsKey(userId);
        JsonObject stored = medicalRecord(userId);
        String uuid = string(stored, "medical_record_uuid");
        if (recordId != null && !recordId.equals(uuid)) throw new Failure(404, "Medical record not found");
        String bloodType = string(body, "bloodType");
        if (!isBlank(bloodType) && !(isNumber(bloodType) && Integer.parseInt(bloodType) >= 1 && Integer.parseInt(bloodType) <= 9)) {
            throw new Failure(400, "The bloodType must be empty or 1 to 9");
        }
        JsonObject record = body.deepCopy();
        record.addProperty("medical_record_uuid", uuid);
        for (String section : Arrays.asList("allergy", "specialConditions")) {
            if (!record.has(section) || !record.get(section).isJsonObject()) record.add(section, stored.get(section));
        }
        medicalRecords.put(userId, record);
        learnMedicalItems(1, string(record, "diseases"));
        learnMedicalItems(2, string(record, "medicines"));
        return new Reply(created && recordId == null ? 201 : 200, "Medical record saved", record);
    }

    private void learnMedicalItems(int type, String names) {
        if (names == null) return;
        for (String name : names.split(",")) addMedicalItem(type, name);
    }

    private void addMedicalItem(int type, String name) {
        String key = type + ":" + name.trim().toLowerCase(Locale.ROOT);
        if (name.trim().isEmpty() || medicalItems.containsKey(key)) return;
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(medicalItems.size() + 1));
        item.addProperty("name", name.trim());
        item.addProperty("type", type);
        medicalItems.put(key, item);
    }

    // Occurrences

    private Reply createOccurrence(String userId, JsonObject body) {
        if (activeOccurrences.containsKey(userId)) throw new Failure(409, "The user already has an active occurrence");
        JsonObject occurrence = body.deepCopy();
        String id = UUID.randomUUID().toString();
        occurrence.addProperty("occurrence_id", id);
        occurrence.addProperty("state_type", "active");
        if (isBlank(string(occurrence, "date"))) occurrence.addProperty("date", format(new Date(), EVENT_DATE, TimeZone.getDefault()));
        occurrence.add("images", new JsonArray());
        occurrence.add("messages", new JsonArray());
        checkOccurrence(occurrence);
        of(occurrences, userId).put(id, occurrence);
        activeOccurrences.put(userId, id);
        JsonObject smartId = new JsonObject();
        smartId.addProperty("id", id);
        return new Reply(201, "Occurrence created", smartId);
    }

    private Reply activeOccurrence(String userId) {
        String id = activeOccurrences.get(userId);
        if (id == null) throw new Failure(404, "No active occurrence");
        JsonObject smartId = new JsonObject();
        smartId.addProperty("id", id);
        return new Reply(200, "Active occurrence", smartId);
    }

    /**
     * Merges the body's fields into the occurrence; its id, state, images and messages stay.
     */
    private Reply updateOccurrence(String userId, String id, JsonObject body) {
        JsonObject occurrence = occurrence(userId, id, true);
        JsonObject merged = occurrence.deepCopy();
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (!Arrays.asList("occurrence_id", "state_type", "images", "messages").contains(field.getKey())) {
                merged.add(field.getKey(), field.getValue());
            }
        }
        checkOccurrence(merged);
        of(occurrences, userId).put(id, merged);
        return new Reply(200, "Occurrence updated", merged);
    }

    private Reply addImage(String userId, String id, JsonObject body) {
        JsonObject occurrence = occurrence(userId, id, true);
        if (isBlank(string(body, "image"))) throw new Failure(400, "The image is required");
        JsonObject image = body.deepCopy();
        occurrence.getAsJsonArray("images").add(image);
        return new Reply(201, "Image added", image);
    }

    private Reply addMessage(String userId, String id, JsonObject body) {
        JsonObject occurrence = occurrence(userId, id, true);
        if (isBlank(string(body, "message"))) throw new Failure(400, "The message is required");
        JsonObject message = new JsonObject();
        message.addProperty("message", string(body, "message"));
        message.addProperty("createdAt", format(new Date(), MESSAGE_DATE, TimeZone.getTimeZone("UTC")));
        occurrence.getAsJsonArray("messages").add(message);
        return new Reply(201, "Message added", message);
    }

    private Reply cancelOccurrence(String userId, String id, JsonObject body) {
        JsonObject occurrence = occurrence(userId, id, true);
        if (!isNumber(string(body, "reason_type"))) throw new Failure(400, "The reason_type must be a number");
        occurrence.addProperty("state_type", "cancelled");
        occurrence.add("cancellation", body.deepCopy());
        activeOccurrences.remove(userId);
        return new Reply(200, "Occurrence cancelled", occurrence);
    }

    private JsonObject occurrence(String userId, String id, boolean mustBeActive) {
        JsonObject occurrence = found(of(occurrences, userId).get(id), "Occurrence");
        if (mustBeActive && !id.equals(activeOccurrences.get(userId))) throw new Failure(409, "The occurrence is no longer active");
        return occurrence;
    }

    /**
     * What the app needs to show an occurrence: a known service type, a position and a date.
     */
    private static void checkOccurrence(JsonObject occurrence) {
        if (!SERVICE_TYPES.contains(string(occurrence, "service_type"))) throw new Failure(400, "The service_type must be 1, 2 or 3");
        for (String key : Arrays.asList("lat", "lng")) {
            JsonElement value = occurrence.get(key);
            if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
                throw new Failure(400, "The " + key + " must be a number");
            }
        }
    }

    // Trips

    private Reply createTrip(String userId) {
        String id = UUID.randomUUID().toString();
        JsonObject trip = new JsonObject();
        trip.addProperty("trip_id", id);
        trip.addProperty("created_at", format(new Date(), EVENT_DATE, TimeZone.getTimeZone("UTC")));
        trip.add("events", new JsonArray());
        of(trips, userId).put(id, trip);
        JsonObject smartTrip = new JsonObject();
        smartTrip.addProperty("id", id);
        return new Reply(201, "Trip created", smartTrip);
    }

    private Reply listTrips(String userId, Map<String, String> query) {
        JsonArray list = new JsonArray();
        for (JsonObject trip : of(trips, userId).values()) list.add(tripView(trip, query));
        return new Reply(200, "Trips", list);
    }

    /**
     * The trip with its events only when events is not false, and their sensors only when sensors
     * is not false.
     */
    private static JsonObject tripView(JsonObject trip, Map<String, String> query) {
        JsonObject view = trip.deepCopy();
        if ("false".equals(query.get("events"))) {
            view.add("events", new JsonArray());
        } else if ("false".equals(query.get("sensors"))) {
            for (JsonElement event : view.getAsJsonArray("events")) event.getAsJsonObject().remove("sensors");
        }
        return view;
    }

    /**
     * One path takes either a single event or {"events": [...]}. Each event gets a numeric id; the
     * trip keeps the UTC date it was created with.
     */
    private Reply addEvents(String userId, String tripId, JsonObject body) {
        JsonObject trip = found(of(trips, userId).get(tripId), "Trip");
        boolean batch = body.has("events");
        List<JsonObject> events = new ArrayList<>();
        if (batch) {
            if (!body.get("events").isJsonArray()) throw new Failure(400, "The events must be an array");
            for (JsonElement event : body.getAsJsonArray("events")) {
                if (!event.isJsonObject()) throw new Failure(400, "Each event must be an object");
                events.add(event.getAsJsonObject().deepCopy());
            }
        } else {
            events.add(body.deepCopy());
        }
        for (JsonObject event : events) {
            if (isBlank(string(event, "date"))) throw new Failure(400, "Each event needs a date");
        }
        JsonArray stored = trip.getAsJsonArray("events");
        for (JsonObject event : events) {
            event.addProperty("id", ++lastEventId);
            stored.add(event);
        }
        JsonObject data = new JsonObject();
        if (batch) {
            data.addProperty("count", events.size());
        } else if ("CRASH".equals(string(body, "type")) && !isBlank(System.getProperty("backend.service.number"))) {
            data.addProperty("service_number", System.getProperty("backend.service.number"));
        }
        return new Reply(200, batch ? "Events added" : "Event added", data);
    }

    // Helpers

    private JsonObject object(String body) {
        JsonElement element;
        try {
            element = gson.fromJson(body, JsonElement.class);
        } catch (JsonParseException e) {
            throw new Failure(400, "Malformed JSON: " + e.getMessage());
        }
        if (element == null || !element.isJsonObject()) throw new Failure(400, "A JSON object body is required");
        return element.getAsJsonObject();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        for (int count; (count = in.read(buffer)) != -1; ) bytes.write(buffer, 0, count);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, JsonObject> of(Map<String, Map<String, JsonObject>> byUser, String userId) {
        Map<String, JsonObject> map = byUser.get(userId);
        if (map == null) {
            map = new LinkedHashMap<>();
            byUser.put(userId, map);
        }
        return map;
    }

    private static JsonArray array(Map<String, JsonObject> map) {
        JsonArray array = new JsonArray();
        for (JsonObject value : map.values()) array.add(value);
        return array;
    }

    private static JsonObject found(JsonObject value, String what) {
        if (value == null) throw new Failure(404, what + " not found");
        return value;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static boolean isNumber(String value) {
        return value != null && value.matches("\\d{1,9}");
    }

    private static String format(Date date, String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        return format.format(date);
    }

    private static Failure notFound(String method, String path) {
        return new Failure(404, "No route for " + method + " " + path);
    }

    private static class Reply {
        final int status;
        final String message;
        final JsonElement data;

        Reply(int status, String message, JsonElement data) {
            this.status = status;
            this.message = message;
            this.data = data;
        }
    }

    private static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
