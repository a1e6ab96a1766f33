package app.ads;

/**
 * One question of a poll, by its title.
 */
public final class PollQuestion
{
    public final String title;

    public PollQuestion(String title)
    {
        super();
        this.title = title;
    }
}
