/*
 * Holds an account record (a numeric id, a user, a list of credentials, a status, time information
 * and a set of roles) and converts it to and from the Thrift wire format. Reading and writing both
 * go through the scheme table, which hands the work to the nested standard scheme. That scheme
 * walks fields by Thrift id, skips unknown or mistyped ones, and validates nested structs after
 * reading and before writing. The primitive id counts as present through a bit, and every other
 * field counts as present when its reference is non-null. Java serialization reuses the same path
 * with the compact protocol.
 */
package com.belnevia.scc.api.internal.identity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class TAccount implements Serializable, Cloneable, TBase<TAccount, TAccount._Fields> {
    /**
     * The scheme writes the descriptors below as field headers; each field's Thrift id and type
     * must match the ones the read switch expects, or a peer's value is skipped as mistyped.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TAccount");
    private static final TField ID_FIELD_DESC       = new TField("id", TType.I64, (short) 1);
    private static final TField USER_FIELD_DESC       = new TField("user", TType.STRUCT, (short) 2);
    private static final TField CREDENTIALS_FIELD_DESC       = new TField("credentials", TType.LIST, (short) 3);
    private static final TField STATUS_FIELD_DESC       = new TField("status", TType.I32, (short) 4);
    private static final TField TIME_INFO_FIELD_DESC       = new TField("timeInfo", TType.STRUCT, (short) 5);
    private static final TField ROLES_FIELD_DESC       = new TField("roles", TType.SET, (short) 6);

    // Bit 0 records whether the primitive id field has been set
    private byte __isset_bitfield = 0;
    /**
     * Holds a meaningful value only while bit 0 of __isset_bitfield is set; when the bit is clear
     * the number is 0 or whatever was stored before the field was unset.
     */
    private long id;
    private TUser user;
    private List<TCredential> credentials;
    /**
     * Starts as INITIAL from the default constructor and from clear, so a new account is written
     * with status 0 unless status is explicitly unset.
     */
    private TAccountStatus status;
    private TAccountTime timeInfo;
    private Set<TRole> roles;

    /**
     * Maps a protocol's scheme class to the factory that builds its reader and writer; only
     * StandardScheme is registered, so read and write always use that one entry.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new TAccountStandardSchemeFactory());
    }

    /**
     * Ties each field to its Thrift id and name; the two static maps filled below resolve a field
     * from either key.
     */
    public enum _Fields implements TFieldIdEnum {
        ID((short) 1, "id"),
        USER((short) 2, "user"),
        CREDENTIALS((short) 3, "credentials"),
        STATUS((short) 4, "status"),
        TIME_INFO((short) 5, "timeInfo"),
        ROLES((short) 6, "roles");

        private static final Map<String, _Fields> byName = new HashMap();
        private static final Map<Short, _Fields> byId = new HashMap();
        static {
            // Runs once, after every constant exists, and fills both maps from the same constants
            // so that name and id lookups agree.
            for (_Fields field : EnumSet.allOf(TAccount._Fields.class)) {
                byName.put(field.getFieldName(), field);
                byId.put(Short.valueOf(field.getThriftFieldId()), field);
            }
        }

        /**
         * Narrows the int to short before the lookup, so an out-of-range id can wrap onto a real
         * one: 65537 becomes 1 and returns ID. Ids with no field return null.
         */
        public static _Fields findByThriftId(int fieldId) {
            return byId.get(Short.valueOf((short) fieldId));
        }

        /**
         * Same lookup as findByThriftId, but a missing id becomes an IllegalArgumentException
         * instead of null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }

            return fields;
        }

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
     * Leaves id unset with its bit clear and every reference null except status, which defaults to
     * INITIAL.
     */
    public TAccount() {
        this.status = TAccountStatus.INITIAL;
    }

    /**
     * Makes a deep copy: user, time info and each credential and role are rebuilt through their
     * own copy constructors, so no nested struct or collection is shared with other, while the
     * status enum constant is shared. An unset status in other stays null here, because this
     * constructor does not apply the INITIAL default.
     */
    public TAccount(TAccount other) {
        this.__isset_bitfield = other.__isset_bitfield;
        this.id = other.id;
        if (other.isSetUser()) {
            this.user = new TUser(other.user);
        }
        if (other.isSetCredentials()) {
            List<TCredential> __this__credentials = new ArrayList();
            for (TCredential other_element : other.credentials) {
                __this__credentials.add(new TCredential(other_element));
            }
            this.credentials = __this__credentials;
        }
        if (other.isSetStatus()) {
            this.status = other.status;
        }
        if (other.isSetTimeInfo()) {
            this.timeInfo = new TAccountTime(other.timeInfo);
        }
        if (other.isSetRoles()) {
            // Roles go into a new HashSet, so the copy's iteration order can differ from other's.
            Set<TRole> __this__roles = new HashSet();
            for (TRole other_element : other.roles) {
                __this__roles.add(new TRole(other_element));
            }
            this.roles = __this__roles;
        }
    }

    /**
     * Presence is the state of bit 0 alone, independent of the id value, so an id of 0 can still
     * count as set.
     */
    public boolean isSetId() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public TUser getUser() {
        return this.user;
    }

    public boolean isSetUser() {
        return this.user != null;
    }

    /**
     * Passing true does nothing; a reference field becomes present only when a non-null value is
     * assigned, and false clears it by nulling the reference.
     */
    public void setUserIsSet(boolean value) {
        if (!value)
            this.user = null;
    }

    public boolean isSetCredentials() {
        return this.credentials != null;
    }

    public void setCredentialsIsSet(boolean value) {
        if (!value)
            this.credentials = null;
    }

    public boolean isSetStatus() {
        return this.status != null;
    }

    public void setStatusIsSet(boolean value) {
        if (!value)
            this.status = null;
    }

    public boolean isSetTimeInfo() {
        return this.timeInfo != null;
    }

    public void setTimeInfoIsSet(boolean value) {
        if (!value)
            this.timeInfo = null;
    }

    public boolean isSetRoles() {
        return this.roles != null;
    }

    public void setRolesIsSet(boolean value) {
        if (!value)
            this.roles = null;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * A null argument makes the switch throw NullPointerException before any case is tried.
     */
    public boolean isSet(_Fields field) {
        switch (field) {
            case ID:
                return isSetId();
            case USER:
                return isSetUser();
            case CREDENTIALS:
                return isSetCredentials();
            case STATUS:
                return isSetStatus();
            case TIME_INFO:
                return isSetTimeInfo();
            case ROLES:
                return isSetRoles();
        }
        throw new IllegalStateException();
    }

    /**
     * The id is boxed to Long and returned even when bit 0 is clear, so callers should check isSet
     * first.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case ID:
                return this.id;
            case USER:
                return this.user;
            case CREDENTIALS:
                return this.credentials;
            case STATUS:
                return this.status;
            case TIME_INFO:
                return this.timeInfo;
            case ROLES:
                return this.roles;
        }
        throw new IllegalStateException();
    }

    /**
     * A null value unsets the field.
     */
    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
        // For ID, a null clears bit 0 but leaves the stored number untouched. For the reference
        // fields the cast value is stored as given, so null unsets the field and collections are
        // kept by reference, not copied.
        switch (field) {
            case ID:
                if (value != null) {
                    this.id = (Long) value;
                }
                setIdIsSet(value != null);
                break;
            case USER:
                this.user = (TUser) value;
                break;
            case CREDENTIALS:
                this.credentials = (List<TCredential>) value;
                break;
            case STATUS:
                this.status = (TAccountStatus) value;
                break;
            case TIME_INFO:
                this.timeInfo = (TAccountTime) value;
                break;
            case ROLES:
                this.roles = (Set<TRole>) value;
                break;
        }
    }

    public TAccount deepCopy() {
        return new TAccount(this);
    }

    /**
     * Returns the object to its default-constructor state: bit cleared, id 0, references null and
     * status back to INITIAL.
     */
    public void clear() {
        this.__isset_bitfield = 0;
        this.id = 0;
        this.user = null;
        this.credentials = null;
        this.status = TAccountStatus.INITIAL;
        this.timeInfo = null;
        this.roles = null;
    }

    public int compareTo(TAccount other) {
       return 0;
    }

    public void read(TProtocol iprot) throws TException {
        // Picks the scheme by the protocol's declared scheme class; a protocol reporting a class
        // that is not in the table gets null from the map and fails with NullPointerException.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Only user and timeInfo are checked, and only when they are present; absent fields never fail
     * validation.
     */
    public void validate() throws TException {
        if (this.user != null)
            this.user.validate();
        if (this.timeInfo != null)
            this.timeInfo.validate();
    }

    /**
     * Java serialization writes the Thrift compact encoding into the object stream, so the
     * serialized form follows the field ids above; a TException surfaces as an IOException that
     * carries only its message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    /**
     * Deserialization does not run the constructors, so the bit field is cleared first and only
     * fields present in the stream become set; status is not defaulted to INITIAL here.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            this.__isset_bitfield = 0;
            read(new TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    /**
     * Builds a new scheme object on every getScheme call.
     */
    private static class TAccountStandardSchemeFactory implements SchemeFactory {
        private TAccountStandardSchemeFactory() {
        }

        public TAccount.TAccountStandardScheme getScheme() {
            return new TAccount.TAccountStandardScheme();
        }
    }

    private static class TAccountStandardScheme extends StandardScheme<TAccount> {

        /**
         * Loops until the STOP field. Fields may arrive in any order, and each known id is
         * accepted only with its expected type; anything else is skipped whole, so unknown or
         * mistyped data does not derail the rest of the stream.
         */
        public void read(TProtocol iprot, TAccount struct) throws TException {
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
                        if (schemeField.type == TType.STRUCT) {
                            struct.user = new TUser();
                            struct.user.read(iprot);
                            struct.setUserIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }

                        break;
                    case 3:
                        if (schemeField.type == TType.LIST) {
                            TList _list63 = iprot.readListBegin();
                            // The list is presized from the header count, and each element is read
                            // into a fresh TCredential in wire order.
                            struct.credentials = new ArrayList(_list63.size);
                            for (int _i64 = 0; _i64 < _list63.size; _i64++) {
                                TCredential _elem65 = new TCredential();
                                _elem65.read(iprot);
                                struct.credentials.add(_elem65);
                            }
                            iprot.readListEnd();
                            struct.setCredentialsIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }

                        break;
                    case 4:
                        if (schemeField.type == TType.I32) {
                            // An int with no matching constant yields null from findByValue, so
                            // the field is present on the wire but status ends up unset; for
                            // example, 7 reads as null.
                            struct.status = TAccountStatus.findByValue(iprot.readI32());
                            struct.setStatusIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }

                        break;
                    case 5:
                        if (schemeField.type == TType.STRUCT) {
                            struct.timeInfo = new TAccountTime();
                            struct.timeInfo.read(iprot);
                            struct.setTimeInfoIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }

                        break;
                    case 6:
                        if (schemeField.type == TType.SET) {
                            TSet _set66 = iprot.readSetBegin();
                            // Capacity is twice the declared count, so filling does not trigger a
                            // resize: 3 roles give capacity 6, whose threshold under the default
                            // 0.75 load factor stays above 3.
                            struct.roles = new HashSet(2 * _set66.size);
                            for (int _i67 = 0; _i67 < _set66.size; _i67++) {
                                TRole _elem68 = new TRole();
                                _elem68.read(iprot);
                                struct.roles.add(_elem68);
                            }
                            iprot.readSetEnd();
                            struct.setRolesIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }

                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Runs after every field, skipped ones included, which keeps the protocol's field
                // framing balanced.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Validation runs only after the whole struct has been consumed, so nested structs are
            // checked with all their fields in place.
            struct.validate();
        }

        public void write(TProtocol oprot, TAccount struct) throws TException {
            // Validating first means an invalid nested struct throws before any byte of this
            // struct is written.
            struct.validate();

            oprot.writeStructBegin(TAccount.STRUCT_DESC);
            // Fields are written in id order and only when present, so unset fields are left out
            // rather than sent as defaults; a default-constructed account writes only status.
            if (struct.isSetId()) {
                oprot.writeFieldBegin(TAccount.ID_FIELD_DESC);
                oprot.writeI64(struct.id);
                oprot.writeFieldEnd();
            }
            if ((struct.user != null) && (struct.isSetUser())) {
                oprot.writeFieldBegin(TAccount.USER_FIELD_DESC);
                struct.user.write(oprot);
                oprot.writeFieldEnd();
            }
            if ((struct.credentials != null) && (struct.isSetCredentials())) {
                oprot.writeFieldBegin(TAccount.CREDENTIALS_FIELD_DESC);
                // The element type and count come before the elements so a reader can presize and
                // iterate; the count is taken from size() at this moment.
                oprot.writeListBegin(new TList(TType.STRUCT, struct.credentials.size()));
                for (TCredential _iter69 : struct.credentials) {
                    _iter69.write(oprot);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            if ((struct.status != null) && (struct.isSetStatus())) {
                oprot.writeFieldBegin(TAccount.STATUS_FIELD_DESC);
                // The enum travels as its int value; for example, LOCKED is written as 2.
                oprot.writeI32(struct.status.getValue());
                oprot.writeFieldEnd();
            }
            if ((struct.timeInfo != null) && (struct.isSetTimeInfo())) {
                oprot.writeFieldBegin(TAccount.TIME_INFO_FIELD_DESC);
                struct.timeInfo.write(oprot);
                oprot.writeFieldEnd();
            }
            if ((struct.roles != null) && (struct.isSetRoles())) {
                oprot.writeFieldBegin(TAccount.ROLES_FIELD_DESC);
                oprot.writeSetBegin(new TSet(TType.STRUCT, struct.roles.size()));
                for (TRole _iter70 : struct.roles) {
                    _iter70.write(oprot);
                }
                oprot.writeSetEnd();
                oprot.writeFieldEnd();
            }
            // The STOP marker ends the field loop in read; without it a reader would go on
            // consuming the following bytes as fields.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
