/*
 * Stands in for the toponym server's data and rules: accounts, session tokens, password recovery codes,
 * toponyms with their comments, photos and pronunciation audio, suggestions and notification settings.
 * All of it lives in memory, seeded from seed.json. No mail is sent: a recovery code is printed and kept.
 */
package gal.xunta.microtoponimia.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Store {

    /** Estado names and ids, as the app's util/Estados has them. */
    static final Map<String, Integer> ESTADOS = new LinkedHashMap<>();

    static {
        ESTADOS.put("CUALIFICACION PREVIA", 21);
        ESTADOS.put("PENDENTE DE REVISIÓN", 22);
        ESTADOS.put("EN REVISIÓN", 23);
        ESTADOS.put("NON VALIDADO", 24);
        ESTADOS.put("VALIDADO", 5);
        ESTADOS.put("BORRAR", 41);
        ESTADOS.put("VALIDADO CON CAMBIOS", 42);
        ESTADOS.put("BORRADOR", 43);
    }

    static final int BORRADOR = 43;
    static final int CUALIFICACION_PREVIA = 21;
    static final int BORRAR = 41;
    /** A region search matching more toponyms than this answers the total with an empty list. */
    static final int MAX_REXION = 500;
    static final int ITEMS_PAXINA = 20;
    static final long TOKEN_LIFETIME_MS = TimeUnit.HOURS.toMillis(12);

    /** An answer with an HTTP error code. */
    static final class Failure extends RuntimeException {
        final int mCode;

        Failure(int code, String message) {
            super(message);
            mCode = code;
        }
    }

    static final class Account {
        int mId;
        String mLogin;
        String mPassword;
        String mMail;
        JsonObject mProfile = new JsonObject();
        boolean mApp;
        boolean mWeb;
        boolean mMails;
    }

    static final class Session {
        final Account mAccount;
        long mExpires;

        Session(Account account, long expires) {
            mAccount = account;
            mExpires = expires;
        }
    }

    static final class Document {
        long mId;
        String mNome;
        String mFicheiro;
        String mTipo;
        long mEnvio;
    }

    static final class Toponym {
        long mId;
        String mNome;
        double mLatitude;
        double mLonxitude;
        String mFonetica;
        String mDescricion;
        String mObservacions;
        Integer mTipoloxia;
        Integer mSubtipoloxia;
        Integer mSubsubtipoloxia;
        Integer mProvincia;
        Integer mConcello;
        Integer mParroquia;
        int mEstado;
        int mOwner;
        long mDataEnvio;
        String mAudio;
        List<JsonObject> mComentarios = new ArrayList<>();
        List<Document> mDocumentos = new ArrayList<>();
    }

    static final class StoredFile {
        final byte[] mBytes;
        final String mType;

        StoredFile(byte[] bytes, String type) {
            mBytes = bytes;
            mType = type;
        }
    }

    final AdminAreas mAreas;
    private final Map<Integer, JsonObject> mTipoloxias = new HashMap<>();
    private final List<Account> mAccounts = new ArrayList<>();
    private final Map<String, Session> mSessions = new HashMap<>();
    private final Map<String, String> mRecoveryCodes = new HashMap<>();
    private final Map<Long, Toponym> mToponyms = new TreeMap<>();
    private final Map<String, StoredFile> mFiles = new HashMap<>();
    private final List<JsonObject> mSuggestions = new ArrayList<>();
    private final SecureRandom mRandom = new SecureRandom();
    private long mLastDocumentId;
    private long mLastCommentId;

    Store(JsonObject seed) {
        mAreas = new AdminAreas(seed);
        for (JsonElement e : seed.getAsJsonArray("tipoloxias")) {
            mTipoloxias.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("usuarios")) {
            JsonObject u = e.getAsJsonObject();
            Account account = new Account();
            account.mId = u.get("id").getAsInt();
            account.mLogin = str(u, "login");
            account.mPassword = str(u, "contrasinal");
            account.mMail = str(u, "mail");
            account.mProfile = u.getAsJsonObject("perfil");
            JsonObject config = u.getAsJsonObject("configuracion");
            account.mApp = config.get("app").getAsBoolean();
            account.mWeb = config.get("web").getAsBoolean();
            account.mMails = config.get("en_email_asociado").getAsBoolean();
            mAccounts.add(account);
        }
        for (JsonElement e : seed.getAsJsonArray("toponimos")) {
            JsonObject o = e.getAsJsonObject();
            Toponym t = new Toponym();
            t.mId = o.get("id").getAsLong();
            t.mNome = str(o, "nome");
            t.mLatitude = o.get("latitude").getAsDouble();
            t.mLonxitude = o.get("lonxitude").getAsDouble();
            t.mFonetica = str(o, "fonetica");
            t.mDescricion = str(o, "descricion");
            t.mTipoloxia = integer(o, "tipoloxia");
            t.mSubtipoloxia = integer(o, "subtipoloxia");
            t.mSubsubtipoloxia = integer(o, "subsubtipoloxia");
            t.mEstado = ESTADOS.get(str(o, "estado"));
            t.mOwner = byLogin(str(o, "usuario")).mId;
            t.mDataEnvio = LocalDate.parse(str(o, "data_envio")).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
            locate(t);
            if (o.has("comentarios")) {
                for (JsonElement c : o.getAsJsonArray("comentarios")) {
                    JsonObject comment = c.getAsJsonObject().deepCopy();
                    comment.addProperty("id", ++mLastCommentId);
                    comment.addProperty("toponimo", t.mId);
                    comment.addProperty("usuario", byLogin(str(comment, "usuario")).mId);
                    t.mComentarios.add(comment);
                }
            }
            if (o.has("fotos")) {
                for (JsonElement f : o.getAsJsonArray("fotos")) {
                    attach(t, f.getAsString(), keep(t.mId, f.getAsString(), png(f.getAsString().hashCode())), false, t.mDataEnvio);
                }
            }
            if (o.has("audio")) {
                attach(t, str(o, "audio"), keep(t.mId, str(o, "audio"), wav()), true, t.mDataEnvio);
            }
            mToponyms.put(t.mId, t);
        }
    }

    /* Accounts and sessions */

    synchronized String login(String login, String password) {
        Account account = byLogin(login);
        if (account == null) {
            throw new Failure(400, "Unknown user");
        }
        if (!account.mPassword.equals(password)) {
            throw new Failure(401, "Wrong password");
        }
        return newToken(account);
    }

    synchronized String register(String login, String mail, String password) {
        if (isEmpty(login)) {
            login = mail;
        }
        if (isEmpty(mail)) {
            mail = login;
        }
        if (isEmpty(login) || isEmpty(password)) {
            throw new Failure(400, "Login and password are needed");
        }
        if (byLogin(login) != null || byLogin(mail) != null) {
            throw new Failure(409, "User already exists");
        }
        Account account = new Account();
        account.mId = mAccounts.get(mAccounts.size() - 1).mId + 1;
        account.mLogin = login;
        account.mMail = mail;
        account.mPassword = password;
        account.mMails = true;
        mAccounts.add(account);
        return newToken(account);
    }

    synchronized void recover(String mail) {
        Account account = byMail(mail);
        if (account == null) {
            throw new Failure(400, "Unknown mail");
        }
        String code = String.format(Locale.ROOT, "%06d", mRandom.nextInt(1000000));
        mRecoveryCodes.put(account.mMail.toLowerCase(Locale.ROOT), code);
        System.out.println("[stand-in] recovery code for " + account.mMail + ": " + code);
    }

    synchronized void resetPassword(String mail, String code, String password) {
        Account account = byMail(mail);
        if (account == null || code == null || !code.equals(mRecoveryCodes.get(account.mMail.toLowerCase(Locale.ROOT)))) {
            throw new Failure(400, "Wrong recovery code");
        }
        if (isEmpty(password)) {
            throw new Failure(400, "Empty password");
        }
        account.mPassword = password;
        mRecoveryCodes.remove(account.mMail.toLowerCase(Locale.ROOT));
    }

    synchronized String recoveryCode(String mail) {
        return mail == null ? null : mRecoveryCodes.get(mail.toLowerCase(Locale.ROOT));
    }

    /** The account of the first live token among those given; 401 when none is live. */
    synchronized Account account(String... tokens) {
        for (String token : tokens) {
            Session session = token == null ? null : mSessions.get(token);
            if (session != null && session.mExpires > now()) {
                return session.mAccount;
            }
        }
        throw new Failure(401, "Missing or stale token");
    }

    synchronized void expireToken(String token) {
        Session session = mSessions.get(token);
        if (session != null) {
            session.mExpires = 0;
        }
    }

    synchronized void expireTokens(String login) {
        for (Session session : mSessions.values()) {
            if (session.mAccount.mLogin.equals(login)) {
                session.mExpires = 0;
            }
        }
    }

    private String newToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mSessions.put(token, new Session(account, now() + TOKEN_LIFETIME_MS));
        return token;
    }

    private Account byLogin(String login) {
        for (Account account : mAccounts) {
            if (account.mLogin.equals(login)) {
                return account;
            }
        }
        return byMail(login);
    }

    private Account byMail(String mail) {
        for (Account account : mAccounts) {
            if (account.mMail.equalsIgnoreCase(mail)) {
                return account;
            }
        }
        return null;
    }

    /* Profile and settings */

    synchronized JsonObject profile(Account account) {
        JsonObject profile = account.mProfile.deepCopy();
        profile.addProperty("mail", account.mMail);
        profile.add("premios", new JsonArray());
        JsonArray provincias = new JsonArray();
        for (AdminAreas.Area p : mAreas.mProvincias.values()) {
            JsonObject provincia = new JsonObject();
            provincia.addProperty("id", p.mId);
            provincia.addProperty("nome", p.mNome);
            provincias.add(provincia);
        }
        profile.add("provincias", provincias);
        return profile;
    }

    synchronized JsonArray contributions(Account account) {
        JsonArray contributions = new JsonArray();
        for (Toponym t : mToponyms.values()) {
            if (t.mOwner == account.mId) {
                JsonObject c = new JsonObject();
                c.addProperty("id", t.mId);
                c.addProperty("nome", t.mNome);
                c.addProperty("latitude", t.mLatitude);
                c.addProperty("lonxitude", t.mLonxitude);
                JsonObject tipoloxia = t.mTipoloxia == null ? null : mTipoloxias.get(t.mTipoloxia);
                c.addProperty("tipoloxia", tipoloxia == null ? null : str(tipoloxia, "clave"));
                addAreaNames(c, t);
                c.addProperty("data_envio", t.mDataEnvio);
                c.addProperty("estado", estado(t.mEstado));
                contributions.add(c);
            }
        }
        return contributions;
    }

    synchronized JsonArray contributions(String login) {
        return contributions(byLogin(login));
    }

    synchronized JsonObject configuration(String login) {
        return configuration(byLogin(login));
    }

    synchronized JsonObject configuration(Account account) {
        JsonObject config = new JsonObject();
        config.addProperty("id", account.mId);
        config.addProperty("usuario_id", account.mId);
        config.addProperty("activas", account.mApp || account.mWeb || account.mMails);
        config.addProperty("web", account.mWeb);
        config.addProperty("app", account.mApp);
        config.addProperty("en_email_asociado", account.mMails);
        return config;
    }

    synchronized void setConfiguration(Account account, JsonObject request) {
        Boolean app = bool(request, "notificacions_mobil");
        Boolean web = bool(request, "notificacions_web");
        Boolean mails = bool(request, "recibir_emails");
        account.mApp = app != null ? app : account.mApp;
        account.mWeb = web != null ? web : account.mWeb;
        account.mMails = mails != null ? mails : account.mMails;
    }

    /* Toponyms */

    /**
     * Region search (paged false: every match, or none past MAX_REXION) and paged search. Filters: box
     * xmin/xmax (longitude), ymin/ymax (latitude), concello, parroquia, provincia, tipoloxia ids, and nome,
     * a case- and accent-insensitive part of the name, or with only_toponimo false also of the concello or
     * parroquia name. Drafts and toponyms marked for removal are not public.
     */
    synchronized JsonObject search(JsonObject q, boolean paged) {
        String nome = fold(str(q, "nome"));
        boolean onlyToponimo = Boolean.TRUE.equals(bool(q, "only_toponimo"));
        List<Toponym> found = new ArrayList<>();
        for (Toponym t : mToponyms.values()) {
            if (t.mEstado == BORRADOR || t.mEstado == BORRAR
                    || outside(t.mLonxitude, dbl(q, "xmin"), dbl(q, "xmax")) || outside(t.mLatitude, dbl(q, "ymin"), dbl(q, "ymax"))
                    || differs(integer(q, "concello"), t.mConcello) || differs(integer(q, "parroquia"), t.mParroquia)
                    || differs(integer(q, "provincia"), t.mProvincia) || differs(integer(q, "tipoloxia"), t.mTipoloxia)) {
                continue;
            }
            if (!nome.isEmpty() && !fold(t.mNome).contains(nome) && (onlyToponimo
                    || (!fold(AdminAreas.nome(mAreas.mConcellos, t.mConcello)).contains(nome)
                    && !fold(AdminAreas.nome(mAreas.mParroquias, t.mParroquia)).contains(nome)))) {
                continue;
            }
            found.add(t);
        }
        JsonObject answer = new JsonObject();
        List<Toponym> page = found;
        if (paged) {
            Integer size = integer(q, "itemspaxina");
            int items = size != null && size > 0 ? size : ITEMS_PAXINA;
            int index = Math.max(0, integer(q, "index") != null ? integer(q, "index") : 0);
            page = found.subList(Math.min(found.size(), index * items), Math.min(found.size(), (index + 1) * items));
            answer.addProperty("index", index);
            answer.addProperty("items_paxina", items);
        } else if (found.size() > MAX_REXION) {
            page = new ArrayList<>();
        }
        JsonArray toponimos = new JsonArray();
        for (Toponym t : page) {
            JsonObject o = new JsonObject();
            o.add("tipoloxia", tipoloxia(t.mTipoloxia));
            o.add("sub_tipoloxia", tipoloxia(t.mSubtipoloxia));
            o.add("sub_sub_tipoloxia", tipoloxia(t.mSubsubtipoloxia));
            o.addProperty("id", t.mId);
            o.addProperty("spelling", t.mNome);
            addAreaNames(o, t);
            o.addProperty("latitude", t.mLatitude);
            o.addProperty("longitude", t.mLonxitude);
            o.addProperty("fecha_envio", (double) t.mDataEnvio);
            o.addProperty("estado", estado(t.mEstado));
            o.addProperty("descricion", t.mDescricion);
            toponimos.add(o);
        }
        answer.add("toponimos", toponimos);
        answer.addProperty("total", found.size());
        return answer;
    }

    /** The full sheet; a draft only for its owner. */
    synchronized JsonObject ficha(long id, Account viewer) {
        Toponym t = mToponyms.get(id);
        if (t == null || (t.mEstado == BORRADOR && (viewer == null || viewer.mId != t.mOwner))) {
            throw new Failure(404, "No toponym " + id);
        }
        JsonObject o = new JsonObject();
        JsonArray comentarios = new JsonArray();
        for (JsonObject c : t.mComentarios) {
            comentarios.add(c.deepCopy());
        }
        o.add("comentarios", comentarios);
        JsonArray documentos = new JsonArray();
        for (Document d : t.mDocumentos) {
            JsonObject doc = new JsonObject();
            doc.addProperty("id", d.mId);
            doc.addProperty("toponimo", t.mId);
            doc.addProperty("nome", d.mNome);
            doc.addProperty("ficheiro", d.mFicheiro);
            doc.addProperty("tipo", d.mTipo);
            doc.addProperty("envio", d.mEnvio);
            documentos.add(doc);
        }
        o.add("documentos", documentos);
        o.add("subsubtipoloxia", tipoloxia(t.mSubsubtipoloxia));
        o.add("subtipoloxia", tipoloxia(t.mSubtipoloxia));
        o.add("tipoloxia", tipoloxia(t.mTipoloxia));
        o.addProperty("id", t.mId);
        o.addProperty("latitude", t.mLatitude);
        o.addProperty("lonxitude", t.mLonxitude);
        o.addProperty("fonetica", t.mFonetica);
        o.addProperty("nome", t.mNome);
        addAreaNames(o, t);
        o.addProperty("id_provincia", t.mProvincia);
        o.addProperty("id_concello", t.mConcello);
        o.addProperty("id_parroquia", t.mParroquia);
        o.addProperty("id_tipoloxia", t.mTipoloxia);
        o.addProperty("estado", t.mEstado);
        o.addProperty("usuario", accountById(t.mOwner).mLogin);
        o.addProperty("descricion", t.mDescricion);
        o.addProperty("observacions", t.mObservacions);
        o.addProperty("foneticaScript", t.mAudio);
        return o;
    }

    synchronized JsonObject ficha(long id) {
        Toponym t = mToponyms.get(id);
        return ficha(id, t == null ? null : accountById(t.mOwner));
    }

    /** A new toponym of the account: a draft (BORRADOR) if "borrador", else sent (CUALIFICACION PREVIA). */
    synchronized long create(Account account, JsonObject q) {
        if (isEmpty(str(q, "nome")) || dbl(q, "latitude") == null || dbl(q, "lonxitude") == null || integer(q, "tipoloxia") == null) {
            throw new Failure(400, "nome, latitude, lonxitude and tipoloxia are needed");
        }
        Toponym t = new Toponym();
        t.mId = mToponyms.isEmpty() ? 1 : ((TreeMap<Long, Toponym>) mToponyms).lastKey() + 1;
        t.mNome = str(q, "nome").trim();
        t.mLatitude = dbl(q, "latitude");
        t.mLonxitude = dbl(q, "lonxitude");
        t.mFonetica = str(q, "fonetica");
        t.mDescricion = str(q, "descricion");
        t.mTipoloxia = integer(q, "tipoloxia");
        t.mSubtipoloxia = integer(q, "subtipoloxia");
        t.mSubsubtipoloxia = integer(q, "subsubtipoloxia");
        t.mEstado = Boolean.TRUE.equals(bool(q, "borrador")) ? BORRADOR : CUALIFICACION_PREVIA;
        t.mOwner = account.mId;
        t.mDataEnvio = now();
        locate(t);
        mToponyms.put(t.mId, t);
        return t.mId;
    }

    /** Changes a toponym of the account: fields sent, estado 43 (draft) or 21 (sent), removals. */
    synchronized void modify(Account account, JsonObject q) {
        Toponym t = owned(account, lng(q, "id"));
        Integer estado = integer(q, "estado");
        if (estado != null && estado != BORRADOR && estado != CUALIFICACION_PREVIA) {
            throw new Failure(400, "estado " + estado + " cannot be set");
        }
        if (!isEmpty(str(q, "nome"))) {
            t.mNome = str(q, "nome").trim();
        }
        if (dbl(q, "latitude") != null && dbl(q, "lonxitude") != null) {
            t.mLatitude = dbl(q, "latitude");
            t.mLonxitude = dbl(q, "lonxitude");
            locate(t);
        }
        t.mFonetica = q.has("fonetica") ? str(q, "fonetica") : t.mFonetica;
        t.mDescricion = q.has("descricion") ? str(q, "descricion") : t.mDescricion;
        t.mObservacions = q.has("observacions") ? str(q, "observacions") : t.mObservacions;
        t.mTipoloxia = q.has("tipoloxia") ? integer(q, "tipoloxia") : t.mTipoloxia;
        t.mSubtipoloxia = q.has("subtipoloxia") ? integer(q, "subtipoloxia") : t.mSubtipoloxia;
        t.mSubsubtipoloxia = q.has("subsubtipoloxia") ? integer(q, "subsubtipoloxia") : t.mSubsubtipoloxia;
        // Ids the app did not find in its own data come as -1 and leave the area found from the point.
        Integer provincia = integer(q, "provincia");
        Integer concello = integer(q, "concello");
        Integer parroquia = integer(q, "parroquia");
        t.mProvincia = provincia != null && mAreas.mProvincias.containsKey(provincia) ? provincia : t.mProvincia;
        t.mConcello = concello != null && mAreas.mConcellos.containsKey(concello) ? concello : t.mConcello;
        t.mParroquia = parroquia != null && mAreas.mParroquias.containsKey(parroquia) ? parroquia : t.mParroquia;
        t.mEstado = estado != null ? estado : t.mEstado;
        if (Boolean.TRUE.equals(bool(q, "eliminarfoneticaaudio")) && t.mAudio != null) {
            mFiles.remove(t.mId + "/" + t.mAudio);
            t.mAudio = null;
        }
        if (q.has("eliminarficheirosids")) {
            List<Long> ids = new ArrayList<>();
            for (JsonElement e : q.getAsJsonArray("eliminarficheirosids")) {
                ids.add(e.getAsLong());
            }
            for (Document d : new ArrayList<>(t.mDocumentos)) {
                if (ids.contains(d.mId)) {
                    t.mDocumentos.remove(d);
                    mFiles.remove(t.mId + "/" + d.mFicheiro);
                }
            }
        }
        t.mDataEnvio = now();
    }

    /** Keeps a suggestion (a change or "does not exist") on a toponym for review. */
    synchronized void suggest(Account account, JsonObject q) {
        Long id = lng(q, "toponimo");
        if (id == null || !mToponyms.containsKey(id)) {
            throw new Failure(404, "No toponym " + id);
        }
        JsonObject suggestion = q.deepCopy();
        suggestion.addProperty("id", mSuggestions.size() + 1);
        suggestion.addProperty("usuario", account.mLogin);
        suggestion.addProperty("data", now());
        suggestion.add("ficheiros", new JsonArray());
        mSuggestions.add(suggestion);
    }

    synchronized List<JsonObject> suggestions() {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject s : mSuggestions) {
            copies.add(s.deepCopy());
        }
        return copies;
    }

    /**
     * Stores an upload for a toponym and answers its stored name. The owner's photo joins the toponym's
     * documents and the owner's audio replaces its pronunciation; anyone else's goes with their last
     * suggestion on that toponym (a new one if they have none).
     */
    synchronized String upload(Account account, long toponimoId, String fileName, byte[] bytes, boolean audio) {
        Toponym t = mToponyms.get(toponimoId);
        if (t == null) {
            throw new Failure(404, "No toponym " + toponimoId);
        }
        String name = keep(toponimoId, fileName == null ? "ficheiro" : fileName, bytes);
        if (t.mOwner == account.mId) {
            attach(t, fileName, name, audio, now());
            return name;
        }
        JsonObject suggestion = null;
        for (JsonObject s : mSuggestions) {
            if (account.mLogin.equals(str(s, "usuario")) && toponimoId == s.get("toponimo").getAsLong()) {
                suggestion = s;
            }
        }
        if (suggestion == null) {
            JsonObject empty = new JsonObject();
            empty.addProperty("toponimo", toponimoId);
            suggest(account, empty);
            suggestion = mSuggestions.get(mSuggestions.size() - 1);
        }
        if (audio) {
            suggestion.addProperty("audiofonetica", name);
        } else {
            suggestion.getAsJsonArray("ficheiros").add(name);
        }
        return name;
    }

    synchronized StoredFile file(String toponimoId, String name) {
        StoredFile file = mFiles.get(toponimoId + "/" + name);
        if (file == null) {
            throw new Failure(404, "No file " + toponimoId + "/" + name);
        }
        return file;
    }

    /** Keeps the bytes under "{toponimo}/{name}", the name made URL-safe and unique, and answers the name. */
    private String keep(long toponimoId, String fileName, byte[] bytes) {
        String safe = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        int dot = safe.lastIndexOf('.') < 0 ? safe.length() : safe.lastIndexOf('.');
        String name = safe;
        for (int n = 2; mFiles.containsKey(toponimoId + "/" + name); n++) {
            name = safe.substring(0, dot) + "-" + n + safe.substring(dot);
        }
        mFiles.put(toponimoId + "/" + name, new StoredFile(bytes, type(name)));
        return name;
    }

    /** Makes a stored file the toponym's pronunciation (replacing the last one) or one of its photos. */
    private void attach(Toponym t, String fileName, String name, boolean audio, long when) {
        if (audio) {
            if (t.mAudio != null) {
                mFiles.remove(t.mId + "/" + t.mAudio);
            }
            t.mAudio = name;
            return;
        }
        Document d = new Document();
        d.mId = ++mLastDocumentId;
        d.mNome = fileName;
        d.mFicheiro = name;
        d.mTipo = type(name);
        d.mEnvio = when;
        t.mDocumentos.add(d);
    }

    private static String type(String name) {
        String type = URLConnection.guessContentTypeFromName(name.toLowerCase(Locale.ROOT));
        return type != null ? type : name.toLowerCase(Locale.ROOT).endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
    }

    private Toponym owned(Account account, Long id) {
        Toponym t = id == null ? null : mToponyms.get(id);
        if (t == null) {
            throw new Failure(404, "No toponym " + id);
        }
        if (t.mOwner != account.mId) {
            throw new Failure(403, "Toponym " + id + " belongs to another user");
        }
        return t;
    }

    /** Sets the provincia, concello and parroquia that hold the toponym's point. */
    private void locate(Toponym t) {
        AdminAreas.Area concello = mAreas.concelloAt(t.mLonxitude, t.mLatitude);
        AdminAreas.Area parroquia = mAreas.parroquiaAt(concello, t.mLonxitude, t.mLatitude);
        t.mProvincia = concello == null ? null : concello.mParent;
        t.mConcello = concello == null ? null : concello.mId;
        t.mParroquia = parroquia == null ? null : parroquia.mId;
    }

    private void addAreaNames(JsonObject o, Toponym t) {
        o.addProperty("parroquia", AdminAreas.nome(mAreas.mParroquias, t.mParroquia));
        o.addProperty("concello", AdminAreas.nome(mAreas.mConcellos, t.mConcello));
        o.addProperty("provincia", AdminAreas.nome(mAreas.mProvincias, t.mProvincia));
    }

    /** {id, nome, clave} of a known typology, {id} of another, null without one. */
    private JsonObject tipoloxia(Integer id) {
        if (id == null) {
            return null;
        }
        JsonObject known = mTipoloxias.get(id);
        if (known != null) {
            return known.deepCopy();
        }
        JsonObject unknown = new JsonObject();
        unknown.addProperty("id", id);
        return unknown;
    }

    private Account accountById(int id) {
        for (Account account : mAccounts) {
            if (account.mId == id) {
                return account;
            }
        }
        throw new IllegalStateException("No account " + id);
    }

    private static String estado(int id) {
        for (Map.Entry<String, Integer> e : ESTADOS.entrySet()) {
            if (e.getValue() == id) {
                return e.getKey();
            }
        }
        return "";
    }

    /* Helpers */

    static long now() {
        return Instant.now().toEpochMilli();
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean outside(double value, Double min, Double max) {
        return (min != null && value < min) || (max != null && value > max);
    }

    private static boolean differs(Integer wanted, Integer actual) {
        return wanted != null && !wanted.equals(actual);
    }

    /** Lower case without accents, "" for null. */
    static String fold(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Integer integer(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }

    static Long lng(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    static Double dbl(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsDouble();
    }

    static Boolean bool(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    /* Generated bytes of the seeded photos and audio */

    /** A 32x32 RGB PNG in a colour taken from the seed. */
    static byte[] png(int seed) {
        int size = 32;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (1 + size * 3) + 1 + x * 3;
                raw[i] = (byte) (seed + x * 4);
                raw[i + 1] = (byte) ((seed >> 8) + y * 4);
                raw[i + 2] = (byte) (seed >> 16);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
        ByteBuffer header = ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        ByteBuffer png = ByteBuffer.allocate(8 + 3 * 12 + 13 + idat.length);
        png.put(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.array());
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.array();
    }

    private static void chunk(ByteBuffer png, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data).putInt((int) crc.getValue());
    }

    /** Half a second of a 440 Hz tone, 8 kHz 16-bit mono WAV. */
    static byte[] wav() {
        int rate = 8000;
        int samples = rate / 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return wav.array();
    }
}
