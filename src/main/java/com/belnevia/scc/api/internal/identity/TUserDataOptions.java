/*
 * Models a Thrift struct with no fields, so every instance is alike both on the wire and under
 * equals. _Fields has no constants. Field lookups return null, the loops in equals and hashCode
 * run zero times, and isSet and getFieldValue have no case to match. Reading skips every incoming
 * field until the stop marker, and writing emits only the stop marker. Fields sent by a peer are
 * therefore consumed and dropped.
 */
package com.belnevia.scc.api.internal.identity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Thrift struct telling which user data a reply carries. It has no fields yet; an empty
 * instance asks for the user itself.
 */
public class TUserDataOptions implements Serializable, Cloneable, TBase<TUserDataOptions, TUserDataOptions._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("TUserDataOptions");


    /**
     * Keyed by scheme class, with only StandardScheme registered, so only protocols reporting that
     * class find a factory.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new TUserDataOptionsStandardSchemeFactory());
    }

    public enum _Fields implements TFieldIdEnum {
        /**
         * The lone semicolon ends an empty constant list; the members below compile, but no
         * constant exists to use them.
         */
        ;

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
            // values() is empty, so the loop never runs and every id yields null.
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

    public TUserDataOptions() {
    }

    /**
     * Deep copy: nested structs get their own copies; the set bits travel with the values.
     */
    public TUserDataOptions(TUserDataOptions other) {
    }

    public TUserDataOptions deepCopy() {
        // Builds a fresh empty instance; with no state there is nothing to carry over.
        return new TUserDataOptions(this);
    }

    public void clear() {
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public boolean isSet(_Fields field) {
        // With no cases, control goes straight to the throw.
        switch (field) {
        }
        throw new IllegalStateException();
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
        }
        // Likewise, nothing can be returned, so the throw follows.
        throw new IllegalStateException();
    }

    /**
     * A null value unsets the field.
     */
    public void setFieldValue(_Fields field, Object value) {
        // No cases, so no value is ever stored, whatever is passed.
        switch (field) {
        }
    }

    /**
     * Equal when the same fields are set to equal values.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TUserDataOptions)) {
            return false;
        }
        TUserDataOptions that = (TUserDataOptions) o;
        // The loop never iterates, so any two instances compare equal.
        for (_Fields field : _Fields.values()) {
            if (isSet(field) != that.isSet(field)
                    || isSet(field) && !getFieldValue(field).equals(that.getFieldValue(field))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (_Fields field : _Fields.values()) {
            // Never runs, so every instance hashes to 1, consistent with all instances being
            // equal.
            hash = 31 * hash + (isSet(field) ? getFieldValue(field).hashCode() : 0);
        }
        return hash;
    }

    public int compareTo(TUserDataOptions other) {
        return 0;
    }

    public void read(TProtocol iprot) throws TException {
        // The factory returns a new scheme, which only consumes this struct's bytes.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    public void validate() throws TException {
    }

    /**
     * Java serialization carries the Thrift compact encoding; a TException comes out as an
     * IOException with its message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // There is no bit field to reset; read just consumes the encoded struct.
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private static class TUserDataOptionsStandardSchemeFactory implements SchemeFactory {
        public TUserDataOptionsStandardScheme getScheme() {
            return new TUserDataOptionsStandardScheme();
        }
    }

    private static class TUserDataOptionsStandardScheme extends StandardScheme<TUserDataOptions> {

        public void read(TProtocol iprot, TUserDataOptions struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is the stop marker that ends the field list.
                if (schemeField.type == 0) {
                    break;
                }
                // Unknown ids and known ids with another wire type are skipped.
                switch (schemeField.id) {
                    default:
                        // Every field is skipped, nested structs included, so input from a sender
                        // with more fields still parses to an empty instance.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        public void write(TProtocol oprot, TUserDataOptions struct) throws TException {
            struct.validate();

            // An instance encodes as the stop marker alone between struct begin and end.
            oprot.writeStructBegin(STRUCT_DESC);
            // Only set fields are written, in id order.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
