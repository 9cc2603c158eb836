package com.belnevia.scc.api.open.identity;

import com.belnevia.scc.api.internal.identity.TCredential;
import com.belnevia.scc.api.internal.session.TSession;
import com.belnevia.scc.api.internal.session.TSessionDataOptions;
import com.belnevia.scc.api.internal.session.TSessionStatus;
import com.belnevia.scc.api.internal.session.TTerminalEnvironment;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * The identity service. The session a call works on is the one whose token the request carries.
 */
public class OIdentityService {

    /**
     * The calls declare no checked exception: a client hands its failures out unchecked.
     */
    public interface Iface {

        /**
         * Opens a guest session (user id 0) and returns its token.
         */
        String createGuestSession(long ttl);

        TSessionStatus validateSession();

        /**
         * Opens a session for the account the credential belongs to and returns its token.
         */
        String login(TCredential credential, long ttl);

        void logout();

        TSession getSession(TSessionDataOptions options);

        void logSessionTerminal(TTerminalEnvironment environment);

        OUser getSimpleUser();
    }

    /**
     * Speaks the Thrift wire form over the protocol it is given: a CALL message whose
     * "&lt;method&gt;_args" struct holds the arguments as fields 1, 2, ..., answered by a REPLY
     * whose "&lt;method&gt;_result" struct holds the return value as field 0, or by an EXCEPTION
     * message carrying a TApplicationException. Not thread-safe: one call at a time.
     */
    public static class Client {
        private final TProtocol iprot;
        private final TProtocol oprot;
        private int seqid;

        public Client(TProtocol prot) {
            this(prot, prot);
        }

        public Client(TProtocol iprot, TProtocol oprot) {
            this.iprot = iprot;
            this.oprot = oprot;
        }

        public String createGuestSession(long ttl) throws TException {
            send("createGuestSession", ttl);
            return (String) receive("createGuestSession", TType.STRING, null);
        }

        public TSessionStatus validateSession() throws TException {
            send("validateSession");
            return TSessionStatus.findByValue((Integer) receive("validateSession", TType.I32, null));
        }

        public String login(TCredential credential, long ttl) throws TException {
            send("login", credential, ttl);
            return (String) receive("login", TType.STRING, null);
        }

        public void logout() throws TException {
            send("logout");
            receive("logout", TType.VOID, null);
        }

        public TSession getSession(TSessionDataOptions options) throws TException {
            send("getSession", options);
            return (TSession) receive("getSession", TType.STRUCT, new TSession());
        }

        public void logSessionTerminal(TTerminalEnvironment environment) throws TException {
            send("logSessionTerminal", environment);
            receive("logSessionTerminal", TType.VOID, null);
        }

        public OUser getSimpleUser() throws TException {
            send("getSimpleUser");
            return (OUser) receive("getSimpleUser", TType.STRUCT, new OUser());
        }

        /**
         * Arguments are i64 (Long) or structs; a null argument is left out.
         */
        private void send(String method, Object... args) throws TException {
            oprot.writeMessageBegin(new TMessage(method, TMessageType.CALL, ++seqid));
            oprot.writeStructBegin(new TStruct(method + "_args"));
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof Long) {
                    oprot.writeFieldBegin(new TField("", TType.I64, (short) (i + 1)));
                    oprot.writeI64((Long) args[i]);
                    oprot.writeFieldEnd();
                } else if (args[i] != null) {
                    oprot.writeFieldBegin(new TField("", TType.STRUCT, (short) (i + 1)));
                    ((TBase<?, ?>) args[i]).write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
        }

        /**
         * Returns field 0 of the result when it has the expected type (read into struct for a
         * struct result). A call that returns a value but got none fails with MISSING_RESULT.
         */
        private Object receive(String method, byte type, TBase<?, ?> struct) throws TException {
            TMessage msg = iprot.readMessageBegin();
            if (msg.type == TMessageType.EXCEPTION) {
                TApplicationException x = TApplicationException.readFrom(iprot);
                iprot.readMessageEnd();
                throw x;
            }
            if (msg.seqid != seqid) {
                throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, method + " failed: out of sequence response");
            }
            Object value = null;
            iprot.readStructBegin();
            while (true) {
                TField field = iprot.readFieldBegin();
                if (field.type == TType.STOP) {
                    break;
                }
                if (field.id == 0 && field.type == type && type == TType.STRING) {
                    value = iprot.readString();
                } else if (field.id == 0 && field.type == type && type == TType.I32) {
                    value = iprot.readI32();
                } else if (field.id == 0 && field.type == type && type == TType.STRUCT) {
                    struct.read(iprot);
                    value = struct;
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            iprot.readMessageEnd();
            if (value == null && type != TType.VOID) {
                throw new TApplicationException(TApplicationException.MISSING_RESULT, method + " failed: unknown result");
            }
            return value;
        }
    }
}
