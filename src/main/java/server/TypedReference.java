/*
 * Expression node joining a base reference (source) to a name expression (target) under a kind
 * byte. resolve resolves the base, evaluates the name, and either uses that value itself or asks
 * the base node for a typed child, recording a non-null result in root.value. appendTo renders it
 * as a bracketed path, and write emits tag 9 followed by source, target and type.
 */
package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

class TypedReference extends AbstractExecutable
{
   final Expression target;

   final AbstractExecutable source;

   /**
    * In appendTo, 1 prints the name plain, 2 prefixes it with '#', 3 prefixes it with '@', and
    * other values print no name; resolve also passes it to withChild as the child kind.
    */
   final byte type;

   /**
    * Creates proper name reference expression.
    * 
    * @param input input stream
    * @return expression
    * @throws IOException on binary serialization failure
    */
   public static Expression read(DataInput input) throws IOException
   {
      assert input != null;
      // This order must match write: source, target, then the type byte, with no tag byte.
      AbstractExecutable source = (AbstractExecutable) ExpressionItem.readExpression(input);

      Expression value = ExpressionItem.readExpression(input);

      byte type = input.readByte();
      return new TypedReference(source, value, type);
   }

   public TypedReference(AbstractExecutable _source, Expression value, byte _type)
   {
      // The constant flag is true only when both parts exist and are constant; the null checks
      // keep this expression from throwing before the asserts run.
      super(_source != null && _source.constant && value != null && value.constant);

      assert _source != null;
      assert value != null;

      this.source = _source;
      this.target = value;
      this.type = _type;
   }

   @Override
   protected boolean isSameValue(Expression expression)
   {
      assert expression != null;
      assert expression instanceof TypedReference;

      TypedReference other = (TypedReference) expression;

      if (type != other.type)
         return false;

      if (!source.equals(other.source))
         return false;

      if (!target.equals(other.target))
         return false;

      return true;
   }

   @Override
   protected int computeHash()
   {
      // XOR of the three parts stays consistent with isSameValue. The byte is sign-extended, so
      // type 3 contributes 3.
      return type ^ source.hashCode() ^ target.hashCode();
   }

   @Override
   public boolean isConstant()
   {
      return false;
   }

   @Override
   public AbstractPropertyNode resolve(ValueHolderRef root)
   {
      assert root != null;

      // A null base returns early without touching root.value.
      AbstractPropertyNode node = source.resolve(root);

      // no proper base
      if (node == null)
         return null;

      Variant suffix = target.getValueType();

      // A null name clears root.value and yields null.
      if (suffix.isNull()) {
         root.value = null;
         return null;
      }

      AbstractPropertyNode leaf;

      // most outer static value for the expression
      if (suffix.isAllowed() && source.isEnabled()) {
         leaf = (AbstractPropertyNode) suffix;
      }
      // otherwise only static part for the name, dynamic suffix
      else {
         // The type byte widens to short and becomes the child kind, created in transactional
         // scope.
         leaf = node.withChild((short) type, suffix, TransactionScope.transactional);
      }

      // A null leaf leaves any earlier root.value in place.
      if (leaf != null)
         root.value = leaf;

      return leaf;
   }

   @Override
   public void appendTo(Buffer query, boolean top)
   {
      assert query != null;
      // Only the outermost call adds brackets; the source is written with top false and the target
      // with top true.
      if (top) {
         query.append('[');
      }

      source.appendTo(query, false);
      // Example: a source printing a, type 2 and name b give [a/#b]. After NullValue or NullType,
      // no slash separates the name.
      if (source != NullValue.INSTANCE && source != NullType.INSTANCE) {
         query.append('/');
      }

      switch (type) {
      case 1:
         target.appendTo(query, true);
         break;

      case 2:
         query.append('#');
         target.appendTo(query, true);
         break;

      case 3:
         query.append('@');
         target.appendTo(query, true);
         break;
      default:
         break;
      }

      if (top) {
         query.append(']');
      }
   }

   @Override
   public void write(DataOutput output) throws IOException
   {
      // Tag byte 9 comes before the fields; read does not consume it.
      output.writeByte(9);

      source.write(output);
      target.write(output);

      output.writeByte(type);
   }
}
