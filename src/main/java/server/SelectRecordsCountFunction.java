/*
 * The script function model:selectRecordsCount, which counts the items under an expression's
 * property node. The one-argument form returns the node's item count. The two-argument form
 * evaluates the callback for each item, with that item set as the TransactionScope node, and
 * counts the true results. Without a node, both forms return zero.
 */
package server;

import java.util.Collection;

public class SelectRecordsCountFunction extends AbstractScriptFunction
{
  @Override
  public Variant not(Expression object)
  {
    PropertyNode propertyNode = object.getValueType().getPropertyNode();
    if(propertyNode == null)
    {
      return Variant.ZERO;
    }
    return Variant.fromInt(propertyNode.itemCount());
  }

  @Override
  public Variant evalBinary(Expression object, Expression callback)
  {
    PropertyNode propertyNode = object.getValueType().getPropertyNode();
    if(propertyNode == null)
    {
      return Variant.ZERO;
    }
    int cnt = 0;
    for(JidNode jidNode : (Collection<JidNode>)propertyNode.itemsView())
    {
      try
      {
        TransactionScope.setNode(jidNode);
        if(callback.getValueType().asBoolean())
        {
          ++cnt;
        }
      }
      finally
      {
        // end runs in finally, so the scope is reset even when the callback throws.
        TransactionScope.end();
      }
    }
    return Variant.fromInt(cnt);
  }

  @Override
  public String getName()
  {
    return "model:selectRecordsCount";
  }

  @Override
  protected int getSupportMask()
  {
    return 0x06;
  }
}
