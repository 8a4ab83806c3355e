package app.main;

/**
 * A screen registered with app.data.Repository.
 */
public interface RepositoryListener {
}
