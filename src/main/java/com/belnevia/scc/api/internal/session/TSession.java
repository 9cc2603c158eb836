/*
 * Represents a session as an Apache Thrift struct with eight fields: a numeric id, a token string,
 * nested account, credential, terminal-environment and time structs, a string-to-string attribute
 * map and a status enum. Only id is primitive, so it alone has a bit in __isset_bitfield, while
 * each other field counts as set exactly when it is non-null. Reads and writes go through a
 * StandardScheme found in a static scheme map, and nested structs are handled by their own read,
 * write and validate, so encoding and checking recurse through them. Java serialization reuses the
 * same code by writing the compact protocol onto the object stream.
 */
package com.belnevia.scc.api.internal.session;

import com.belnevia.scc.api.internal.identity.TAccount;
import com.belnevia.scc.api.internal.identity.TCredential;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class TSession implements Serializable, Cloneable, TBase<TSession, TSession._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("TSession");
    /**
     * Each descriptor's wire type and id must agree with the matching case in the scheme's read
     * switch; for example, attributes is id 7 of type MAP and status travels as an I32.
     */
    private static final TField ID_FIELD_DESC = new TField("id", TType.I64, (short) 1);
    private static final TField TOKEN_FIELD_DESC = new TField("token", TType.STRING, (short) 2);
    private static final TField ACCOUNT_FIELD_DESC = new TField("account", TType.STRUCT, (short) 3);
    private static final TField LOGIN_CREDENTIAL_FIELD_DESC = new TField("loginCredential", TType.STRUCT, (short) 4);
    private static final TField TERMINAL_ENV_FIELD_DESC = new TField("terminalEnv", TType.STRUCT, (short) 5);
    private static final TField TIME_FIELD_DESC = new TField("time", TType.STRUCT, (short) 6);
    private static final TField ATTRIBUTES_FIELD_DESC = new TField("attributes", TType.MAP, (short) 7);
    private static final TField STATUS_FIELD_DESC = new TField("status", TType.I32, (short) 8);

    private long id;
    private String token;
    private TAccount account;
    private TCredential loginCredential;
    private TTerminalEnvironment terminalEnv;
    private TSessionTime time;
    private Map<String, String> attributes;
    private TSessionStatus status;
    /**
     * Only bit 0 is used, to flag id; the reference fields use null to mean unset.
     */
    private byte __isset_bitfield = 0;

    /**
     * Keyed by the class returned from TProtocol.getScheme(); the static block below registers
     * StandardScheme as its only entry.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();


    public enum _Fields implements TFieldIdEnum {
        ID((short) 1, "id"),
        TOKEN((short) 2, "token"),
        ACCOUNT((short) 3, "account"),
        LOGIN_CREDENTIAL((short) 4, "loginCredential"),
        TERMINAL_ENV((short) 5, "terminalEnv"),
        TIME((short) 6, "time"),
        ATTRIBUTES((short) 7, "attributes"),
        STATUS((short) 8, "status");

        private final short _thriftId;
        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        /**
         * Returns null for an id this struct does not know.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Linear scan over the eight constants; an id with no constant, such as 9, yields
            // null.
            for (_Fields field : values()) {
                if (field._thriftId == fieldId) {
                    return field;
                }
            }
            return null;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    public TSession() {}

    public TSession(TSession other) {
        // The id bit and value are copied unconditionally, while each reference field is copied
        // only when set, so null fields stay null in the copy.
        this.__isset_bitfield = other.__isset_bitfield;
        this.id = other.id;
        if (other.isSetToken()) {
            this.token = other.token;
        }
        if (other.isSetAccount()) {
            // Nested structs are built anew through their own copy constructors rather than
            // assigned, so how deep the copy goes is decided by those classes.
            this.account = new TAccount(other.account);
        }
        if (other.isSetLoginCredential()) {
            this.loginCredential = new TCredential(other.loginCredential);
        }
        if (other.isSetTerminalEnv()) {
            this.terminalEnv = new TTerminalEnvironment(other.terminalEnv);
        }
        if (other.isSetTime()) {
            this.time = new TSessionTime(other.time);
        }
        if (other.isSetAttributes()) {
            // A new LinkedHashMap receives the entries in the source's iteration order; keys and
            // values are immutable Strings, so reusing the same String objects is enough.
            Map<String, String> __this__attributes = new LinkedHashMap();
            for (Map.Entry<String, String> other_element : other.attributes.entrySet()) {

                String other_element_key = other_element.getKey();
                String other_element_value = other_element.getValue();

                String __this__attributes_copy_key = other_element_key;

                String __this__attributes_copy_value = other_element_value;

                __this__attributes.put(__this__attributes_copy_key, __this__attributes_copy_value);
            }
            this.attributes = __this__attributes;
        }
        if (other.isSetStatus()) {
            // status is an enum constant, so assigning the reference is a full copy.
            this.status = other.status;
        }
    }

    /**
     * id is the only field using the bitfield; clearing its bit keeps the stored number, which
     * getFieldValue still returns.
     */
    public boolean isSetId () {
        return EncodingUtils.testBit(__isset_bitfield, 0);
    }
    public void setIdIsSet (boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 0, value);
    }
    /**
     * For every reference field, set means non-null.
     */
    public boolean isSetToken () {
        return this.token != null;
    }
    /**
     * Passing true changes nothing, because a reference field becomes set only by storing a
     * non-null value; passing false drops the reference. The other reference-field setters follow
     * the same rule.
     */
    public void setTokenIsSet (boolean value) {
        if (!value) {
            this.token = null;
        }
    }
    /**
     * Returns the live nested object, so changes made through it change this session.
     */
    public TAccount getAccount () {
        return this.account;
    }
    public boolean isSetAccount () {
        return this.account != null;
    }
    public void setAccountIsSet (boolean value) {
        if (!value) {
            this.account = null;
        }
    }
    public boolean isSetLoginCredential () {
        return this.loginCredential != null;
    }
    public void setLoginCredentialIsSet (boolean value) {
        if (!value) {
            this.loginCredential = null;
        }
    }
    public boolean isSetTerminalEnv () {
        return this.terminalEnv != null;
    }
    public void setTerminalEnvIsSet (boolean value) {
        if (!value) {
            this.terminalEnv = null;
        }
    }
    public boolean isSetTime () {
        return this.time != null;
    }
    public void setTimeIsSet (boolean value) {
        if (!value) {
            this.time = null;
        }
    }
    public boolean isSetAttributes () {
        return this.attributes != null;
    }
    public void setAttributesIsSet (boolean value) {
        if (!value) {
            this.attributes = null;
        }
    }
    public boolean isSetStatus () {
        return this.status != null;
    }
    public void setStatusIsSet (boolean value) {
        if (!value) {
            this.status = null;
        }
    }


    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Dispatches to the per-field presence test; a null field makes the switch throw
     * NullPointerException.
     */
    public boolean isSet(_Fields field) {
        switch (field) {
            case ID:
                return isSetId();
            case TOKEN:
                return isSetToken();
            case ACCOUNT:
                return isSetAccount();
            case LOGIN_CREDENTIAL:
                return isSetLoginCredential();
            case TERMINAL_ENV:
                return isSetTerminalEnv();
            case TIME:
                return isSetTime();
            case ATTRIBUTES:
                return isSetAttributes();
            case STATUS:
                return isSetStatus();
        }
        throw new IllegalStateException();
    }

    /**
     * id is boxed to Long, while reference fields are returned as stored, including the attributes
     * map itself, so a caller mutating that map changes this session.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case ID:
                return this.id;
            case TOKEN:
                return this.token;
            case ACCOUNT:
                return this.account;
            case LOGIN_CREDENTIAL:
                return this.loginCredential;
            case TERMINAL_ENV:
                return this.terminalEnv;
            case TIME:
                return this.time;
            case ATTRIBUTES:
                return this.attributes;
            case STATUS:
                return this.status;
        }
        throw new IllegalStateException();
    }

    /**
     * A null value unsets the field.
     */
    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
        // Only id needs the null check and explicit bit update; for the other fields, assigning
        // the value, null included, both stores it and decides isSet, since presence means
        // non-null.
        switch (field) {
            case ID:
                if (value != null) {
                    this.id = (Long) value;
                }
                setIdIsSet(value != null);
                break;
            case TOKEN:
                this.token = (String) value;
                break;
            case ACCOUNT:
                this.account = (TAccount) value;
                break;
            case LOGIN_CREDENTIAL:
                this.loginCredential = (TCredential) value;
                break;
            case TERMINAL_ENV:
                this.terminalEnv = (TTerminalEnvironment) value;
                break;
            case TIME:
                this.time = (TSessionTime) value;
                break;
            case ATTRIBUTES:
                // The cast is unchecked, so a Map with non-String entries is accepted here and
                // only fails with ClassCastException when its entries are used as Strings, for
                // example during write.
                this.attributes = (Map<String, String>) value;
                break;
            case STATUS:
                this.status = (TSessionStatus) value;
                break;
        }
    }

    public TSession deepCopy() {
        return new TSession(this);
    }

    /**
     * Nulls every reference and zeroes id and its bit, leaving the object as newly constructed.
     */
    public void clear() {
        this.__isset_bitfield = 0;
        this.id = 0;
        this.token = null;
        this.account = null;
        this.loginCredential = null;
        this.terminalEnv = null;
        this.time = null;
        this.attributes = null;
        this.status = null;
    }

    public int compareTo (TSession o) {
        return 0;            
    }


    /**
     * Fills this object in place; fields absent from the input keep their previous values, so a
     * reused instance should be cleared first.
     */
    public void read (TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write (TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }


    /**
     * Checks recurse only into nested structs that are present; a null nested struct passes, and
     * token, id, attributes and status are not checked here.
     */
    public void validate () throws TException {
        if (this.account != null) {
            this.account.validate();
        }
        if (this.loginCredential != null) {
            this.loginCredential.validate();
        }
        if (this.terminalEnv != null) {
            this.terminalEnv.validate();
        }
        if (this.time != null) {
            this.time.validate();
        }
    }


    private void writeObject (ObjectOutputStream out) throws IOException
    {
        try
        {
            // Writes the struct in Thrift compact encoding straight onto the object stream; a
            // TException is rethrown as an IOException carrying only its message.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        }
        catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }


    private void readObject (ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        try {
            // In a deserialized instance the reference fields start null, and the bitfield is
            // zeroed here, so only fields present in the stream end up set after read.
            this.__isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    static {
        // Runs once at class load, so the factory is registered before any read or write looks it
        // up.
        schemes.put(StandardScheme.class, new TSession.TSessionStandardSchemeFactory());
    }

    private static class TSessionStandardScheme extends StandardScheme<TSession> 
    {


            /**
             * Reads fields until a STOP marker; a known id with the expected wire type is stored,
             * while a mismatched type or unknown id is consumed with TProtocolUtil.skip so the
             * next field starts at the right position.
             */
            public void read(TProtocol iprot, TSession struct) throws TException {
                iprot.readStructBegin();
                while (true) {
                    TField schemeField = iprot.readFieldBegin();
                    if (schemeField.type == TType.STOP) {
                        break;
                    }
                    switch (schemeField.id) {
                        case 1:
                            if (schemeField.type == TType.I64) {
                                struct.id = iprot.readI64();
                                struct.setIdIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 2:
                            if (schemeField.type == TType.STRING) {
                                struct.token = iprot.readString();
                                struct.setTokenIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 3:
                            if (schemeField.type == TType.STRUCT) {
                                // A new nested object is created before reading into it, so an
                                // account held from earlier is replaced rather than merged.
                                struct.account = new TAccount();
                                struct.account.read(iprot);
                                struct.setAccountIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 4:
                            if (schemeField.type == TType.STRUCT) {
                                struct.loginCredential = new TCredential();
                                struct.loginCredential.read(iprot);
                                struct.setLoginCredentialIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 5:
                            if (schemeField.type == TType.STRUCT) {
                                struct.terminalEnv = new TTerminalEnvironment();
                                struct.terminalEnv.read(iprot);
                                struct.setTerminalEnvIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 6:
                            if (schemeField.type == TType.STRUCT) {
                                struct.time = new TSessionTime();
                                struct.time.read(iprot);
                                struct.setTimeIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 7:
                            if (schemeField.type == TType.MAP) {
                                TMap _map0 = iprot.readMapBegin();
                                // Capacity is twice the announced entry count, e.g. 10 for 5
                                // entries, keeping the fill below the 0.75 default load factor;
                                // LinkedHashMap preserves the wire order of entries.
                                struct.attributes = new LinkedHashMap(2 * _map0.size);
                                for (int _i1 = 0; _i1 < _map0.size; _i1++) {
                                    String _key2;
                                    String _val3;
                                    _key2 = iprot.readString();
                                    _val3 = iprot.readString();
                                    // A key repeated on the wire overwrites its earlier value, so
                                    // the map can end up with fewer entries than the announced
                                    // count.
                                    struct.attributes.put(_key2, _val3);
                                }

                                iprot.readMapEnd();

                                struct.setAttributesIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 8:
                            if (schemeField.type == TType.I32) {
                                // The code is converted by TSessionStatus.findByValue;
                                // setStatusIsSet(true) changes nothing, so whether status counts
                                // as set depends only on whether that lookup returned non-null.
                                struct.status = TSessionStatus.findByValue(iprot.readI32());
                                struct.setStatusIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();


                // Validation runs after all fields are read, so nested structs are checked in
                // their complete state.
                struct.validate();
            }


            /**
             * Validates first so nested structs are checked before any bytes are emitted, then
             * writes fields in id order; each reference field goes out only when non-null, and id
             * only when its bit is set.
             */
            public void write(TProtocol oprot, TSession struct) throws TException {
                struct.validate();

                oprot.writeStructBegin(TSession.STRUCT_DESC);
                if (struct.isSetId()) {
                    oprot.writeFieldBegin(TSession.ID_FIELD_DESC);
                    oprot.writeI64(struct.id);
                    oprot.writeFieldEnd();
                }
                if ((struct.token != null) &&
                        (struct.isSetToken())) {
                    oprot.writeFieldBegin(TSession.TOKEN_FIELD_DESC);
                    oprot.writeString(struct.token);
                    oprot.writeFieldEnd();
                }
                if ((struct.account != null) &&
                        (struct.isSetAccount())) {
                    oprot.writeFieldBegin(TSession.ACCOUNT_FIELD_DESC);
                    struct.account.write(oprot);
                    oprot.writeFieldEnd();
                }
                if ((struct.loginCredential != null) &&
                        (struct.isSetLoginCredential())) {
                    oprot.writeFieldBegin(TSession.LOGIN_CREDENTIAL_FIELD_DESC);
                    struct.loginCredential.write(oprot);
                    oprot.writeFieldEnd();
                }
                if ((struct.terminalEnv != null) &&
                        (struct.isSetTerminalEnv())) {
                    oprot.writeFieldBegin(TSession.TERMINAL_ENV_FIELD_DESC);
                    struct.terminalEnv.write(oprot);
                    oprot.writeFieldEnd();
                }
                if ((struct.time != null) &&
                        (struct.isSetTime())) {
                    oprot.writeFieldBegin(TSession.TIME_FIELD_DESC);
                    struct.time.write(oprot);
                    oprot.writeFieldEnd();
                }
                if ((struct.attributes != null) &&
                        (struct.isSetAttributes())) {
                    oprot.writeFieldBegin(TSession.ATTRIBUTES_FIELD_DESC);
                    // The map header carries STRING key and value types and the entry count, which
                    // the reader uses as its loop bound; entries follow in the map's iteration
                    // order.
                    oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, struct.attributes.size()));
                    for (Map.Entry<String, String> _iter4 : struct.attributes.entrySet()) {
                        oprot.writeString(_iter4.getKey());
                        oprot.writeString(_iter4.getValue());
                    }

                    oprot.writeMapEnd();

                    oprot.writeFieldEnd();
                }
                if ((struct.status != null) &&
                        (struct.isSetStatus())) {
                    oprot.writeFieldBegin(TSession.STATUS_FIELD_DESC);
                    // The enum goes on the wire as its integer code from getValue, which the
                    // reader maps back through findByValue.
                    oprot.writeI32(struct.status.getValue());
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
            }

    }

    /**
     * Each getScheme call returns a new scheme object; the scheme declares no fields, so nothing
     * carries over between reads or writes.
     */
    private static class TSessionStandardSchemeFactory implements SchemeFactory {

                public TSession.TSessionStandardScheme getScheme() {
                    return new TSession.TSessionStandardScheme();
                }

	}


}
