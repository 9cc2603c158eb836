/*
 * Stand-in for the SCC identity service (OIdentityService): its seven calls as Thrift compact
 * protocol over HTTP POST on a loopback port. Accounts come from a tab-separated data file
 * (identity-accounts.tsv beside this file); sessions live in memory. The session a call works on
 * is the one whose token the request's SCC_ST cookie carries. Service errors go back as a
 * TApplicationException whose type is the error code (202 unknown or expired session, 205 wrong
 * credential, 216 login needed).
 *
 * Run: IdentityServer [port [accounts-file]]   (port 0 takes a free one)
 */
package com.belnevia.scc.stub;

import com.belnevia.scc.api.internal.identity.TAccount;
import com.belnevia.scc.api.internal.identity.TAccountStatus;
import com.belnevia.scc.api.internal.identity.TCredential;
import com.belnevia.scc.api.internal.identity.TUser;
import com.belnevia.scc.api.internal.identity.TUserNature;
import com.belnevia.scc.api.internal.identity.TUserType;
import com.belnevia.scc.api.internal.session.TSession;
import com.belnevia.scc.api.internal.session.TSessionDataOptions;
import com.belnevia.scc.api.internal.session.TSessionStatus;
import com.belnevia.scc.api.internal.session.TSessionTime;
import com.belnevia.scc.api.internal.session.TTerminalEnvironment;
import com.belnevia.scc.api.internal.standard.TGender;
import com.belnevia.scc.api.open.identity.OUser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;

public class IdentityServer {

    public static final String PATH = "/scc/identity";
    public static final String DEFAULT_ACCOUNTS = "stubs/server/com/belnevia/scc/stub/identity-accounts.tsv";
    /** The credential type of the accounts' passwords. */
    public static final String PASSWORD = "PASSWORD";

    private static final int SESSION_TIMEOUT = 202;
    private static final int INVALID_ACCOUNT = 205;
    private static final int LOGIN_NEEDED = 216;

    private final HttpServer http;
    private final List<TAccount> accounts = new ArrayList<TAccount>();
    private final Map<Long, OUser> simpleUsers = new ConcurrentHashMap<Long, OUser>();
    private final Map<String, TSession> sessions = new ConcurrentHashMap<String, TSession>();
    private final AtomicLong sessionIds = new AtomicLong();

    public IdentityServer(int port, Path accountsFile) throws IOException {
        for (String line : Files.readAllLines(accountsFile, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                addAccount(line.split("\t"));
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PATH, this::handle);
        http.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        IdentityServer server = new IdentityServer(args.length > 0 ? Integer.parseInt(args[0]) : 8091,
                Paths.get(args.length > 1 ? args[1] : DEFAULT_ACCOUNTS));
        System.out.println("SCC identity stand-in at " + server.getUrl());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T extends TBase> T with(T struct, Object... idValues) {
        for (int i = 0; i < idValues.length; i += 2) {
            struct.setFieldValue(struct.fieldForId((Integer) idValues[i]), idValues[i + 1]);
        }
        return struct;
    }

    private static long millis(String date) {
        return LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    /**
     * Columns: uid, login name, password, nickname, real name, gender (1 male, 2 female), student
     * number, specialty, enter date, birthday, qq, email.
     */
    private void addAccount(String[] c) {
        long uid = Long.parseLong(c[0]);
        TGender gender = TGender.findByValue(Integer.parseInt(c[5]));
        TUser user = with(new TUser(), 1, uid, 2, c[3], 3, c[4], 4, gender, 5, TUserType.END_USER, 6, TUserNature.CAMPUS);
        TCredential password = with(new TCredential(), 1, PASSWORD, 2, c[1], 3, c[2]);
        accounts.add(with(new TAccount(), 1, uid, 2, user, 3, Collections.singletonList(password), 4, TAccountStatus.NORMAL));

        OUser simple = new OUser();
        simple.setId(uid);
        simple.setNickname(c[3]);
        simple.setRealname(c[4]);
        simple.setGender(gender);
        simple.setIdsNo(c[6]);
        simple.setSpecialtyName(c[7]);
        simple.setEnterDate(millis(c[8]));
        simple.setBirthday(millis(c[9]));
        simple.setQq(c[10]);
        simple.setEmail(c[11]);
        simpleUsers.put(uid, simple);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try {
            TProtocol in = new TCompactProtocol(new TIOStreamTransport(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes())));
            process(in, new TCompactProtocol(new TIOStreamTransport(reply)), token(exchange.getRequestHeaders().getFirst("Cookie")));
        } catch (TException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/x-thrift");
        exchange.sendResponseHeaders(200, reply.size());
        try (OutputStream body = exchange.getResponseBody()) {
            reply.writeTo(body);
        }
    }

    private static String token(String cookieHeader) {
        if (cookieHeader != null) {
            for (String cookie : cookieHeader.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("SCC_ST")) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private void process(TProtocol in, TProtocol out, String token) throws TException {
        TMessage call = in.readMessageBegin();
        TBase<?, ?> structArg = call.name.equals("login") ? new TCredential()
                : call.name.equals("getSession") ? new TSessionDataOptions()
                : call.name.equals("logSessionTerminal") ? new TTerminalEnvironment() : null;
        long longArg = readArgs(in, structArg);
        in.readMessageEnd();

        Object result;
        try {
            result = call(call.name, token, structArg, longArg);
        } catch (TApplicationException e) {
            out.writeMessageBegin(new TMessage(call.name, TMessageType.EXCEPTION, call.seqid));
            e.write(out);
            out.writeMessageEnd();
            return;
        }
        out.writeMessageBegin(new TMessage(call.name, TMessageType.REPLY, call.seqid));
        out.writeStructBegin(new TStruct(call.name + "_result"));
        if (result instanceof String) {
            out.writeFieldBegin(new TField("success", TType.STRING, (short) 0));
            out.writeString((String) result);
            out.writeFieldEnd();
        } else if (result instanceof TSessionStatus) {
            out.writeFieldBegin(new TField("success", TType.I32, (short) 0));
            out.writeI32(((TSessionStatus) result).getValue());
            out.writeFieldEnd();
        } else if (result != null) {
            out.writeFieldBegin(new TField("success", TType.STRUCT, (short) 0));
            ((TBase<?, ?>) result).write(out);
            out.writeFieldEnd();
        }
        out.writeFieldStop();
        out.writeStructEnd();
        out.writeMessageEnd();
    }

    /**
     * Reads the struct argument into structArg and returns the i64 argument (0 when absent).
     */
    private static long readArgs(TProtocol in, TBase<?, ?> structArg) throws TException {
        long value = 0;
        in.readStructBegin();
        for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
            if (field.type == TType.I64) {
                value = in.readI64();
            } else if (field.type == TType.STRUCT && structArg != null) {
                structArg.read(in);
            } else {
                TProtocolUtil.skip(in, field.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
        return value;
    }

    private Object call(String method, String token, TBase<?, ?> arg, long ttl) throws TApplicationException {
        switch (method) {
            case "createGuestSession":
                TUser guest = with(new TUser(), 1, 0L);
                return open(with(new TAccount(), 1, 0L, 2, guest, 4, TAccountStatus.NORMAL), null, ttl);
            case "validateSession":
                TSession known = token == null ? null : sessions.get(token);
                return known == null ? TSessionStatus.INVALID : expired(token, known) ? TSessionStatus.EXPIRED : TSessionStatus.ACTIVE;
            case "login":
                for (TAccount account : accounts) {
                    if (((List<?>) account.getFieldValue(TAccount._Fields.CREDENTIALS)).contains(arg)) {
                        return open(account, (TCredential) arg, ttl);
                    }
                }
                throw new TApplicationException(INVALID_ACCOUNT, "no account has this credential");
            case "logout":
                if (token != null) {
                    sessions.remove(token);
                }
                return null;
            case "getSession":
                return session(token).deepCopy();
            case "logSessionTerminal":
                session(token).setFieldValue(TSession._Fields.TERMINAL_ENV, arg);
                return null;
            case "getSimpleUser":
                OUser simple = simpleUsers.get(session(token).getAccount().getUser().getId());
                if (simple == null) {
                    throw new TApplicationException(LOGIN_NEEDED, "a guest session has no user");
                }
                return simple.deepCopy();
            default:
                throw new TApplicationException(TApplicationException.UNKNOWN_METHOD, "unknown method " + method);
        }
    }

    /**
     * Opens a session on a copy of the account, without its secrets, and returns its token. A ttl
     * above 0 is the session's lifetime in seconds; otherwise it does not expire.
     */
    private String open(TAccount account, TCredential credential, long ttl) {
        String token = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        TSessionTime time = with(new TSessionTime(), 1, now, 2, ttl > 0 ? now + ttl * 1000 : 0L);
        sessions.put(token, with(new TSession(), 1, sessionIds.incrementAndGet(), 2, token, 3, with(account.deepCopy(), 3, null),
                4, credential == null ? null : with(credential.deepCopy(), 3, null), 6, time, 8, TSessionStatus.ACTIVE));
        return token;
    }

    private boolean expired(String token, TSession session) {
        TSessionTime time = (TSessionTime) session.getFieldValue(TSession._Fields.TIME);
        long expireTime = (Long) time.getFieldValue(TSessionTime._Fields.EXPIRE_TIME);
        if (expireTime > 0 && expireTime < System.currentTimeMillis()) {
            sessions.remove(token);
            return true;
        }
        return false;
    }

    private TSession session(String token) throws TApplicationException {
        TSession session = token == null ? null : sessions.get(token);
        if (session == null || expired(token, session)) {
            throw new TApplicationException(SESSION_TIMEOUT, "unknown or expired session");
        }
        return session;
    }
}
