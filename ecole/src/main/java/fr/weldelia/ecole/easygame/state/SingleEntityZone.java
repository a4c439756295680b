/*
 * Zone holding at most one entity: adding to an occupied zone throws, and reading an empty one
 * throws.
 */
package fr.weldelia.ecole.easygame.state;

/**
 * A zone that can only hold one entity.
 */
public
class SingleEntityZone extends Zone
{
	private static final long serialVersionUID = 1L;

	public 
	SingleEntityZone(int x, int y, Shape shape)
	{
		super(x, y, shape);
	}

	public
	SingleEntityZone(int x, int y, Shape shape, Entity entity)
	{
		super(x, y, shape);
		// Goes through the overriding addEntity, which also dispatches an add message, so the
		// constructing thread needs a linked receiver.
		addEntity(entity);
	}

	@Override
	public void 
	addEntity(Entity entity)
	{
		if(!isEmpty())
			throw new RuntimeException(this + " is not empty.");
		super.addEntity(entity);
	}

	public Entity
	getEntity()
	{
		if(isEmpty())
			throw new RuntimeException(this + " is empty.");
		return getEntity(0);
	}
}
