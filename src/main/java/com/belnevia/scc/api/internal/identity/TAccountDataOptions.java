/*
 * Carries four boolean flags (all, credential, time and role) plus nested user data options, and
 * moves them to and from the Thrift wire format. Each boolean has a presence bit in one shared
 * byte, while the nested options count as present when non-null. The standard scheme reads fields
 * by id, skips unknown or mistyped ones, and writes only fields marked present. Java serialization
 * goes through the same scheme using the compact protocol.
 */
package com.belnevia.scc.api.internal.identity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class TAccountDataOptions implements Serializable, Cloneable, TBase<TAccountDataOptions, TAccountDataOptions._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("TAccountDataOptions");

    /**
     * Ids 1 to 5 and the types here must match the cases in the scheme's read switch; if a type
     * changes, readers skip the value.
     */
    private static final TField ALL_FIELD_DESC       = new TField("all", TType.BOOL, (short) 1);
    private static final TField USER_DATA_OPTIONS_FIELD_DESC       = new TField("userDataOptions", TType.STRUCT, (short) 2);
    private static final TField CREDENTIAL_FIELD_DESC       = new TField("credential", TType.BOOL, (short) 3);
    private static final TField TIME_FIELD_DESC       = new TField("time", TType.BOOL, (short) 4);
    private static final TField ROLE_FIELD_DESC       = new TField("role", TType.BOOL, (short) 5);

    // Bits 0-3 record whether all, credential, time and role have been set
    private byte __isset_bitfield = 0;
    /**
     * Meaningful only while bit 0 is set; otherwise it stays false.
     */
    private boolean all;
    private TUserDataOptions userDataOptions;
    /**
     * credential, time and role follow the same pattern with bits 1, 2 and 3; setting only
     * credential and role makes the bit field 0b1010, that is 10.
     */
    private boolean credential;
    private boolean time;
    private boolean role;

    /**
     * Only the standard scheme factory is registered, so read and write both resolve to it.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new TAccountDataOptionsStandardSchemeFactory());
    }

    /**
     * Maps each field to its Thrift id (1 to 5) and name; lookups are backed by the two maps
     * filled below.
     */
    public enum _Fields implements TFieldIdEnum {
        ALL((short) 1, "all"),
        USER_DATA_OPTIONS((short) 2, "userDataOptions"),
        CREDENTIAL((short) 3, "credential"),
        TIME((short) 4, "time"),
        ROLE((short) 5, "role");

        private static final Map<String, _Fields> byName = new HashMap();
        private static final Map<Short, _Fields> byId = new HashMap();
        static {
            for (_Fields field : EnumSet.allOf(TAccountDataOptions._Fields.class)) {
                byName.put(field.getFieldName(), field);
                byId.put(Short.valueOf(field.getThriftFieldId()), field);
            }
        }

        /**
         * The int is narrowed to short first, so 65539 wraps to 3 and finds CREDENTIAL; unmatched
         * ids give null.
         */
        public static _Fields findByThriftId(int fieldId) {
            return byId.get(Short.valueOf((short) fieldId));
        }

        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }

            return fields;
        }

        /**
         * Names must match the wire names exactly, so "userDataOptions" finds USER_DATA_OPTIONS
         * and any other spelling or case returns null.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        private final short _thriftId;
        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    /**
     * All four flags start false with their bits clear, so a new object writes nothing but the
     * stop marker until something is set.
     */
    public TAccountDataOptions() {
        this.all = false;
        this.credential = false;
        this.time = false;
        this.role = false;
    }

    /**
     * Flags and presence bits are copied together, so set and unset state survive the copy; the
     * nested options are rebuilt through their copy constructor rather than shared.
     */
    public TAccountDataOptions(TAccountDataOptions other) {
        this.__isset_bitfield = other.__isset_bitfield;
        this.all = other.all;
        if (other.isSetUserDataOptions()) {
            this.userDataOptions = new TUserDataOptions(other.userDataOptions);
        }
        this.credential = other.credential;
        this.time = other.time;
        this.role = other.role;
    }

    public boolean isSetAll() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setAllIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    /**
     * Assigning null here is the same as unsetting the field, because presence is just a non-null
     * check.
     */
    public void setUserDataOptions(TUserDataOptions userDataOptions) {
        this.userDataOptions = userDataOptions;
    }
    public boolean isSetUserDataOptions() {
        return this.userDataOptions != null;
    }

    /**
     * True is ignored; only a non-null assignment can make the field present.
     */
    public void setUserDataOptionsIsSet(boolean value) {
        if (!value)
            this.userDataOptions = null;
    }

    /**
     * Bits 1 to 3 are independent of the stored booleans, so a flag can be set to false and still
     * be written.
     */
    public boolean isSetCredential() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setCredentialIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    public boolean isSetTime() {
        return EncodingUtils.testBit(this.__isset_bitfield, 2);
    }

    public void setTimeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
    }

    public boolean isSetRole() {
        return EncodingUtils.testBit(this.__isset_bitfield, 3);
    }

    public void setRoleIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 3, value);
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * A null argument fails in the switch with NullPointerException.
     */
    public boolean isSet(_Fields field) {
        switch (field) {
            case ALL:
                return isSetAll();
            case USER_DATA_OPTIONS:
                return isSetUserDataOptions();
            case CREDENTIAL:
                return isSetCredential();
            case TIME:
                return isSetTime();
            case ROLE:
                return isSetRole();
        }
        throw new IllegalStateException();
    }

    /**
     * Booleans come back boxed and are returned whatever the state of their presence bit.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case ALL:
                return this.all;
            case USER_DATA_OPTIONS:
                return this.userDataOptions;
            case CREDENTIAL:
                return this.credential;
            case TIME:
                return this.time;
            case ROLE:
                return this.role;
        }
        throw new IllegalStateException();
    }

    /**
     * A null value unsets the field.
     */
    public void setFieldValue(_Fields field, Object value) {
        // For the four flags, a null clears the bit but keeps the stored boolean, and a non-null
        // value that is not a Boolean makes the cast throw ClassCastException.
        switch (field) {
            case ALL:
                if (value != null) {
                    this.all = (Boolean) value;
                }
                setAllIsSet(value != null);
                break;
            case USER_DATA_OPTIONS:
                this.userDataOptions = (TUserDataOptions) value;
                break;
            case CREDENTIAL:
                if (value != null) {
                    this.credential = (Boolean) value;
                }
                setCredentialIsSet(value != null);
                break;
            case TIME:
                if (value != null) {
                    this.time = (Boolean) value;
                }
                setTimeIsSet(value != null);
                break;
            case ROLE:
                if (value != null) {
                    this.role = (Boolean) value;
                }
                setRoleIsSet(value != null);
                break;
        }
    }

    public TAccountDataOptions deepCopy() {
        return new TAccountDataOptions(this);
    }

    /**
     * Resets to the default-constructor state: all bits cleared, flags false and nested options
     * null.
     */
    public void clear() {
        this.__isset_bitfield = 0;
        this.all = false;
        this.userDataOptions = null;
        this.credential = false;
        this.time = false;
        this.role = false;
    }

    public int compareTo(TAccountDataOptions other) {
        return 0;
    }

    /**
     * Looks up the scheme by the protocol's scheme class; a class that is not registered yields
     * null and a NullPointerException.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Only the nested options are checked, and only when they are present.
     */
    public void validate() throws TException {
        if (this.userDataOptions != null)
            this.userDataOptions.validate();
    }

    /**
     * Encodes through the compact protocol into the object stream; a TException is rethrown as an
     * IOException with only its message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    /**
     * Constructors do not run during deserialization, so the bit field is zeroed first and rebuilt
     * only from the fields actually in the stream.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            this.__isset_bitfield = 0;
            read(new TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private static class TAccountDataOptionsStandardSchemeFactory implements SchemeFactory {
        private TAccountDataOptionsStandardSchemeFactory() {
        }

        public TAccountDataOptions.TAccountDataOptionsStandardScheme getScheme() {
            return new TAccountDataOptions.TAccountDataOptionsStandardScheme();
        }
    }

    private static class TAccountDataOptionsStandardScheme extends StandardScheme<TAccountDataOptions> {
        /**
         * Consumes fields until STOP, in any order; an unknown id, or a known id with an
         * unexpected type, is skipped so the rest of the struct still parses.
         */
        public void read(TProtocol iprot, TAccountDataOptions struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == TType.BOOL) {
                            struct.all = iprot.readBool();
                            struct.setAllIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }

                        break;
                    case 2:
                        if (schemeField.type == TType.STRUCT) {
                            // A fresh nested object is created for each occurrence, so a repeated
                            // field id 2 replaces the earlier value.
                            struct.userDataOptions = new TUserDataOptions();
                            struct.userDataOptions.read(iprot);
                            struct.setUserDataOptionsIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }

                        break;
                    case 3:
                        if (schemeField.type == TType.BOOL) {
                            struct.credential = iprot.readBool();
                            struct.setCredentialIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }

                        break;
                    case 4:
                        if (schemeField.type == TType.BOOL) {
                            struct.time = iprot.readBool();
                            struct.setTimeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }

                        break;
                    case 5:
                        if (schemeField.type == TType.BOOL) {
                            struct.role = iprot.readBool();
                            struct.setRoleIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }

                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Called for skipped fields too, which keeps the field framing balanced.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // The nested options are validated once the whole struct has been read.
            struct.validate();
        }

        public void write(TProtocol oprot, TAccountDataOptions struct) throws TException {
            // Validation comes before any output, so an invalid nested struct aborts before this
            // struct's header is written.
            struct.validate();

            oprot.writeStructBegin(TAccountDataOptions.STRUCT_DESC);
            // Only present fields are written, in id order; with only credential and role set, the
            // output holds fields 3 and 5 followed by STOP.
            if (struct.isSetAll()) {
                oprot.writeFieldBegin(TAccountDataOptions.ALL_FIELD_DESC);
                oprot.writeBool(struct.all);
                oprot.writeFieldEnd();
            }
            if ((struct.userDataOptions != null) && (struct.isSetUserDataOptions())) {
                oprot.writeFieldBegin(TAccountDataOptions.USER_DATA_OPTIONS_FIELD_DESC);
                struct.userDataOptions.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.isSetCredential()) {
                oprot.writeFieldBegin(TAccountDataOptions.CREDENTIAL_FIELD_DESC);
                oprot.writeBool(struct.credential);
                oprot.writeFieldEnd();
            }
            if (struct.isSetTime()) {
                oprot.writeFieldBegin(TAccountDataOptions.TIME_FIELD_DESC);
                oprot.writeBool(struct.time);
                oprot.writeFieldEnd();
            }
            if (struct.isSetRole()) {
                oprot.writeFieldBegin(TAccountDataOptions.ROLE_FIELD_DESC);
                oprot.writeBool(struct.role);
                oprot.writeFieldEnd();
            }
            // STOP ends the reader's field loop.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
